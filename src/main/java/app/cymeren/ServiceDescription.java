/*
 * Holds one service from the whisperplay config, copied from the ServiceBundleProvider that the
 * config parser filled. getDescription builds a new Explorer on every call; it fills the access
 * level, security and flag values only from non-empty lists, each list combined into one value by
 * EnumMasks.combine, and getId reads the name back from that Explorer. refresh starts the package:
 * with its default launch intent when neither start target is set, otherwise the activity named by
 * startAction, and only when that is null the service named by startService.
 */
package app.cymeren;

import app.device.rpc.BitFlag;
import app.device.rpc.EncryptionType;
import app.device.rpc.Explorer;
import app.device.rpc.Visibility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.discovery.DescribedItem;

import mask.EnumMasks;

import util.Checks;
import util.Logger;

import java.util.List;

import platform.core.ServiceBundleProvider;

public class ServiceDescription implements DescribedItem {

    /**
     * Raw lists filled by the parser with Visibility, BitFlag and EncryptionType values
     * respectively.
     */
    public final List accessLevels;
    public final List flags;
    public final List securityLevels;
    public final String description;
    public final String serviceId;
    public final Short version;
    public final String startAction;
    public final String startService;
    public final Context context;
    public final String packageName;

    /**
     * The lists are assigned directly, so this object and the bundle share the same list objects.
     */
    public ServiceDescription(ServiceBundleProvider serviceBundleProvider) {
        this.serviceId = (String) serviceBundleProvider.configProvider;
        this.accessLevels = (List) serviceBundleProvider.storageProvider;
        this.securityLevels = (List) serviceBundleProvider.networkProvider;
        this.flags = (List) serviceBundleProvider.timerProvider;
        this.version = (Short) serviceBundleProvider.dataProvider;
        this.description = Checks.checkString((String) serviceBundleProvider.dispatcherProvider, "ServiceDescription");
        this.startAction = (String) serviceBundleProvider.sourceProvider;
        this.startService = (String) serviceBundleProvider.cacheProvider;
        this.context = (Context) serviceBundleProvider.loggerProvider;
        this.packageName = (String) serviceBundleProvider.analyticsProvider;
    }

    @Override
    public String getId() {
        // Builds a full Explorer only to return its name, which is serviceId.
        return this.getDescription().name;
    }

    @Override
    public String getTitle() {
        return this.packageName;
    }

    @Override
    public Explorer getDescription() {
        Explorer whisperService = new Explorer();
        whisperService.name = this.serviceId;
        // The typed toArray calls require every element to be of the matching enum type, which the
        // parser ensures by adding only values it recognised.
        if (this.accessLevels.size() != 0) {
            whisperService.setAccessLevel(EnumMasks.combine(((Visibility[]) this.accessLevels.toArray(new Visibility[this.accessLevels.size()]))));
        }

        if (this.securityLevels.size() != 0) {
            whisperService.setSecurity(EnumMasks.combine(((EncryptionType[]) this.securityLevels.toArray(new EncryptionType[this.securityLevels.size()]))));
        }

        if (this.flags.size() != 0) {
            // Unlike access level and security, which go through setters, flags is assigned as a
            // plain field, so its set marker is raised by hand.
            whisperService.flags = EnumMasks.combine(((BitFlag[]) this.flags.toArray(new BitFlag[this.flags.size()])));
            // mark the flags field as set
            whisperService.isSet[2] = true;
        }

        // version is null when the config had no valid version text, and the Explorer's version is
        // then left unset.
        if (this.version != null) {
            whisperService.setVersion(this.version);
        }

        whisperService.appData = this.description;

        return whisperService;
    }

    @Override
    public void refresh() {
        // startAction takes precedence: with both set, only the activity is started.
        if (this.startAction == null && this.startService == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Launching ");
            stringBuilder.append(this.packageName);
            stringBuilder.append(" with default launch intent");
            Logger.info("ServiceDescription", stringBuilder.toString(), ((Throwable) null));

            PackageManager packageManager = this.context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(this.packageName);
            // Null when the package has no launcher activity: then there is nothing to start.
            if (intent != null) {
                this.context.startActivity(intent);
            }

        } else {
            if (this.startAction != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Launching ");
                stringBuilder.append(this.packageName);
                stringBuilder.append(" with custom action launch ");
                stringBuilder.append(this.startAction);
                Logger.info("ServiceDescription", stringBuilder.toString(), ((Throwable) null));

                Intent intent = new Intent();
                // Needed to start an activity from a Context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An explicit component: package plus the configured class name, so no intent
                // resolution takes place.
                intent.setClassName(this.packageName, this.startAction);
                this.context.startActivity(intent);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Launching ");
                stringBuilder.append(this.packageName);
                stringBuilder.append(" with custom service launch ");
                stringBuilder.append(this.startService);
                Logger.info("ServiceDescription", stringBuilder.toString(), ((Throwable) null));

                // An explicit service intent built from packageName and the configured
                // startService class.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(this.packageName, this.startService);
                this.context.startService(intent);
            }

        }
    }
}
