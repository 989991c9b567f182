/*
 * Sealed error carrying a code and a message. MessageError fixes the code to 0, and toString
 * prefixes the runtime class name.
 */
package error

sealed class BaseError(errorCode: Int = 0, errorMsg: String = "") {

    val errorCode: Int = errorCode
    val errorMsg: String = errorMsg

    class MessageError(errorMsg: String) : BaseError(0, errorMsg)
    class CodeError(errorCode: Int, errorMsg: String) : BaseError(errorCode, errorMsg)

    override fun toString(): String {
        return "${javaClass.name}: errorCode: $errorCode, errorMsg: $errorMsg"
    }
}
