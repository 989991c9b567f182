package entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A local photo, video or audio file: listed on the phone, kept in the play queue and served to the TV.
 * Java code reads the fields directly.
 */
@Entity(tableName = "media_item")
data class MediaItem(
    @PrimaryKey @JvmField var path: String = "",
    @JvmField var name: String = "",
    @JvmField var title: String = "",
    @JvmField var url: String = "",
    @JvmField var mimeType: String = "",
    @JvmField var index: Int = 0,
    @JvmField var time: Long = 0L,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(mimeType)
        dest.writeInt(index)
        dest.writeLong(time)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(source: Parcel): MediaItem = MediaItem(
            source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(),
            source.readString().orEmpty(), source.readString().orEmpty(), source.readInt(), source.readLong()
        )

        override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)
    }
}
