/*
 * Reads one whisperplay XML document and turns each service element into a ServiceDescription
 * appended to serviceList. Each service's fields are first gathered in a fresh
 * ServiceBundleProvider, whose general-purpose slots carry the id, access levels, security levels,
 * flags, version, start targets and app data that the ServiceDescription constructor then reads
 * back. Accepted service ids are also joined into the services string, which is logged unless the
 * package name contains a streaming keyword. parse closes the parser before each of its returns,
 * but not when it throws.
 */
package app.cymeren;

import app.device.rpc.BitFlag;
import app.device.rpc.EncryptionType;
import app.device.rpc.Visibility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.discovery.DescribedItem;
import app.discovery.DiscoveryItem;

import session.SessionTracker;

import util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import platform.core.ServiceBundleProvider;

import text.StringUtil;

public class CymerenConfigParser {
    /**
     * Set by parse; copied into every bundle as the service's package and used for the streaming
     * keyword check.
     */
    public String packageName;
    /**
     * 服务列表
     */
    public List<DescribedItem> serviceList;

    /**
     * Comma-joined ids of the accepted services, each followed by ", ", so ids "a" and "b" give
     * "a, b, ". parse resets it to "" first.
     */
    public String services;
    public final Context context;
    public final SessionTracker config;
    /**
     * Keywords matched case-insensitively as substrings of packageName, not as whole package
     * names.
     */
    public final List<String> streamingPackages;
    /**
     * Created empty here; parse never adds to it.
     */
    public List<DiscoveryItem> providerList;

    /**
     * Both lists start empty; the SessionTracker is only checked for null later, when a service
     * with an id is accepted.
     */
    public CymerenConfigParser(Context context, SessionTracker sessionTracker) {
        this.serviceList = new LinkedList();
        this.providerList = new LinkedList();
        this.streamingPackages = Arrays.asList(new String[]{"netflix", "hulu", "youtube", "facebook"});
        this.context = context;
        this.config = sessionTracker;
    }

    /**
     * One event is read and discarded first; the event after it must be the whisperplay start tag,
     * or the document is rejected at the end of this method.
     */
    public void parse(XmlResourceParser xmlParser, String pkgName)
            throws Resources.NotFoundException, PackageManager.NameNotFoundException,
            XmlPullParserException, IOException {
        boolean isStreaming = false;
        this.packageName = pkgName;

        xmlParser.next();

        this.services = "";
        int eventTypeWhisperPlay = xmlParser.next();
        // Any other root, or a non-start event here, falls through to the final error log and
        // close.
        if ((eventTypeWhisperPlay == XmlPullParser.START_TAG) && (xmlParser.getName().equals("whisperplay"))) {

            // Children of whisperplay are read until the next event is not a start tag.
            while (xmlParser.next() == XmlPullParser.START_TAG) {
                // Only a services element is read here; any other child of whisperplay is skipped
                // whole in the else branch.
                if (xmlParser.getName().equals("services")) {

                    // Each service start tag begins one entry; the loop stops at the services end
                    // tag or at a start tag that is not a service.
                    while (xmlParser.next() == XmlPullParser.START_TAG && xmlParser.getName().equals("service")) {

                        ServiceDescription sDescription = null;
                        // A new bundle per service keeps entries apart; the context and package
                        // name set here become the ServiceDescription's context and packageName.
                        ServiceBundleProvider bundleProvider = new ServiceBundleProvider();
                        bundleProvider.loggerProvider = this.context;
                        bundleProvider.analyticsProvider = this.packageName;

                        // nextText leaves the parser on the child's end tag, so each next() here
                        // reaches the following child, and the loop ends at the service end tag.
                        while (xmlParser.next() == XmlPullParser.START_TAG) {
                            String tagName = xmlParser.getName();
                            if (tagName.equals("sid")) {
                                // The sid text becomes the service id, which is later required to
                                // be non-empty.
                                bundleProvider.configProvider = xmlParser.nextText();
                            } else {
                                String texInner;
                                if (tagName.equals("accessLevel")) {
                                    texInner = xmlParser.nextText();
                                    // Names that findByName does not know are logged and dropped,
                                    // so the list keeps only recognised access levels.
                                    Visibility visibility = Visibility.findByName(texInner);
                                    if (visibility != null) {
                                        ((List)bundleProvider.storageProvider).add(visibility);
                                    } else {
                                        Logger.error("CymerenConfig", "Invalid Whisperplay XML, Access Level Not Parsed", (Throwable)null);
                                    }
                                } else {
                                    EncryptionType encryptionType;
                                    if (tagName.equals("accessLevels")) {
                                        // Plural form: each child's text is parsed as a
                                        // Visibility, just like a single accessLevel, until the
                                        // accessLevels end tag.
                                        while (xmlParser.next() == XmlPullParser.START_TAG) {
                                            texInner = xmlParser.nextText();
                                            Visibility visibility = Visibility.findByName(texInner);
                                            if (visibility != null) {
                                                ((List)bundleProvider.storageProvider).add(visibility);
                                            } else {
                                                Logger.error("CymerenConfig", "Invalid Whisperplay XML, Access Level Not Parsed", (Throwable)null);
                                            }
                                        }
                                    } else if (tagName.equals("security")) {
                                        // Security levels go into networkProvider, which
                                        // ServiceDescription reads as its securityLevels list.
                                        encryptionType = EncryptionType.findByName(xmlParser.nextText());
                                        if (encryptionType != null) {
                                            ((List)bundleProvider.networkProvider).add(encryptionType);
                                        } else {
                                            Logger.error("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", (Throwable)null);
                                        }
                                    } else if (tagName.equals("securities")) {
                                        // Plural form of security: each child element holds one
                                        // level name.
                                        while (xmlParser.next() == XmlPullParser.START_TAG) {
                                            encryptionType = EncryptionType.findByName(xmlParser.nextText());
                                            if (encryptionType != null) {
                                                ((List)bundleProvider.networkProvider).add(encryptionType);
                                            } else {
                                                Logger.error("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", (Throwable)null);
                                            }
                                        }
                                    } else if (tagName.equals("startAction")) {
                                        // Class name of an activity in the package that refresh
                                        // starts instead of the default launch intent.
                                        bundleProvider.sourceProvider = xmlParser.nextText();
                                    } else if (tagName.equals("startService")) {
                                        // Class name of a service in the package; refresh uses it
                                        // only when no startAction is given.
                                        bundleProvider.cacheProvider = xmlParser.nextText();
                                    } else if (tagName.equals("flags")) {
                                        // Each child's text is matched by exact name, so
                                        // "HIGH_BANDWIDTH" maps to BitFlag.SIXTEEN; matches go
                                        // into timerProvider, read later as the flags list.
                                        while (xmlParser.next() == XmlPullParser.START_TAG) {
                                            texInner = xmlParser.nextText();
                                            BitFlag bitFlag = null;
                                            if ("EMPTY_FLAGS".equals(texInner)) {
                                                bitFlag = BitFlag.NONE;
                                            } else if ("REQUIRE_DEVICE_CONN_INFO".equals(texInner)) {
                                                bitFlag = BitFlag.ONE;
                                            } else if ("REQUIRE_DEVICE".equals(texInner)) {
                                                bitFlag = BitFlag.TWO;
                                            } else if ("CONNECTABLE_WHILE_SLEEPING".equals(texInner)) {
                                                bitFlag = BitFlag.FOUR;
                                            } else if ("REQUIRE_SYMMETRIC_DISCOVERY".equals(texInner)) {
                                                bitFlag = BitFlag.EIGHT;
                                            } else if ("HIGH_BANDWIDTH".equals(texInner)) {
                                                bitFlag = BitFlag.SIXTEEN;
                                            }
                                            if (bitFlag != null) {
                                                ((List)bundleProvider.timerProvider).add(bitFlag);
                                                // Skips the error log for a recognised flag.
                                                continue;
                                            }
                                            // Any unmatched name, including a different case, is
                                            // logged and dropped.
                                            Logger.error("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", (Throwable)null);
                                        }
                                    } else {
                                        if (tagName.equals("version")) {
                                            texInner = xmlParser.nextText();
                                            try {
                                                // For example "3" becomes 3; text that is not a
                                                // number or is outside -32768 to 32767 throws
                                                // NumberFormatException, which is logged and leaves
                                                // dataProvider as it was.
                                                bundleProvider.dataProvider = Short.valueOf(texInner);
                                            } catch (NumberFormatException ne) {
                                                StringHelper.logError("Invalid Whisperplay XML, Version Level Not Parsed:", texInner, "CymerenConfig", (Throwable)null);
                                            }
                                            continue;
                                        }
                                        if (tagName.equals("appData")) {
                                            // The appData text becomes the ServiceDescription's
                                            // description, sent as the Explorer's appData.
                                            bundleProvider.dispatcherProvider = xmlParser.nextText();
                                            continue;
                                        }
                                        // Any other tag is only logged; it is skipped with its
                                        // content, up to its own end tag.
                                        texInner = tagName;
                                        StringHelper.logError("Imparseable Tag ", texInner, "CymerenConfig", (Throwable)null);
                                        // Depth counts the unknown tag itself: for <x><y/></x> the
                                        // y start gives 2, its end 1 and the x end 0, leaving the
                                        // parser on the x end tag.
                                        int depth = 1;
                                        while (depth != 0) {
                                            int next = xmlParser.next();
                                            depth += next == XmlPullParser.START_TAG ? 1 : (next == XmlPullParser.END_TAG ? -1 : 0);
                                        }
                                        continue;

                                    }

                                }
                            }
                        }


                        // A service with a missing or empty sid is logged and still yields an
                        // entry, a null one.
                        if (StringUtil.isEmpty((String) bundleProvider.configProvider)) {
                            Logger.error("CymerenConfig", "Invalid Whisperplay XML, Service ID must be specified", (Throwable)null);
                            sDescription = null;
                        } else {
                            // Only accepted ids are added to the services summary.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(this.services);
                            stringBuilder.append((String) bundleProvider.configProvider);
                            stringBuilder.append(", ");
                            this.services = stringBuilder.toString();
                            // Throws NullPointerException when the parser was built with a null
                            // SessionTracker, but only once a valid service is found.
                            Objects.requireNonNull(this.config);
                            sDescription = new ServiceDescription(bundleProvider);
                        }

                        // Entries keep document order; a rejected service adds null here.
                        this.serviceList.add(sDescription);
                    }
                } else {
                    // Same depth counting as for unknown service children: it starts at 1 for the
                    // element just opened.
                    int depth = 1;
                    // The outer loop only enters on a start tag, so this holds unless the parser
                    // moved in between.
                    if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                        throw new IllegalStateException();
                    }

                    // skip the unknown element together with its children
                    while (depth != 0) {
                        int next = xmlParser.next();
                        if (next != XmlPullParser.START_TAG) {
                            if (next != XmlPullParser.END_TAG) {
                                continue;
                            }

                            --depth;
                            continue;
                        }

                        ++depth;
                    }
                }
            }

            // Sets isStreaming when the lower-cased package name contains any keyword, e.g.
            // "com.netflix.app" contains "netflix"; a match breaks out, so the while condition is
            // only reached after a miss and keeps the loop going.
            Iterator<String> iterator = this.streamingPackages.iterator();
            String sPkg;
            do {
                if (!iterator.hasNext()) {
                    isStreaming = false;
                    break;
                }

                sPkg = iterator.next();

                String lowerPkgName = this.packageName.toLowerCase();
                String lowerSPkg = sPkg.toLowerCase();
                if (lowerPkgName.contains(lowerSPkg)) {
                    isStreaming = true;
                    break;
                }
            } while (!this.packageName.toLowerCase().contains(sPkg.toLowerCase()));

            // Streaming packages are parsed the same way but their service list is not logged.
            if (!isStreaming) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Found services: ");
                stringBuilder.append(this.services);
                stringBuilder.append(" for package: ");
                stringBuilder.append(this.packageName);
                Logger.info("CymerenConfig", stringBuilder.toString(), (Throwable)null);
            }

            // The loop over whisperplay children should end on its own end tag; any other position
            // is logged as invalid, but the services read so far stay in serviceList.
            if (xmlParser.getEventType() == XmlPullParser.END_TAG && xmlParser.getName().equals("whisperplay")) {
                xmlParser.close();
                return;
            }

            Logger.error("CymerenConfig", "Invalid Whisperplay XML, aborting", (Throwable)null);
            xmlParser.close();
            return;
        }

        // Reached when the root is not whisperplay; serviceList stays as it was.
        Logger.error("CymerenConfig", "Invalid Whisperplay XML, aborting", (Throwable)null);
        xmlParser.close();
    }
}
