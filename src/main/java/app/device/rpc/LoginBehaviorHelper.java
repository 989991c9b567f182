/*
 * Static helpers that map login-behavior codes 1 to 7 to yes/no capabilities and to names. The
 * class also has small separate utilities for stage and status names, value rescaling, warning
 * logs, list filling and writing an empty result struct. Each behavior predicate is a fixed table:
 * every code from 1 to 7 gives true or false, and any other code reaches throw null, which throws
 * NullPointerException. loginBehaviorName and loginBehaviorValueOf invert each other over the same
 * seven names. stageName and statusName return the string "null" for unknown values instead of
 * throwing.
 */
package app.device.rpc;

import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

import protocol.RpcProtocol;
import rpc.RpcException;
import structs.RpcResultStruct;

public final class LoginBehaviorHelper {
    /**
     * True for codes 1, 2 and 6 only. For example, allowsNativeAuth(3) returns false and
     * allowsNativeAuth(0) throws NullPointerException.
     */
    public static boolean allowsNativeAuth(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return true;
            case 2: // NATIVE_ONLY
                return true;
            case 3: // KATANA_ONLY
                return false;
            case 4: // WEB_ONLY
                return false;
            case 5: // WEB_VIEW_ONLY
                return false;
            case 6: // DIALOG_ONLY
                return true;
            case 7: // DEVICE_AUTH
                return false;
            default:
                throw null;
        }
    }

    /**
     * True for codes 1, 2, 3 and 6, and false for 4, 5 and 7.
     */
    public static boolean allowsKatana(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return true;
            case 2: // NATIVE_ONLY
                return true;
            case 3: // KATANA_ONLY
                return true;
            case 4: // WEB_ONLY
                return false;
            case 5: // WEB_VIEW_ONLY
                return false;
            case 6: // DIALOG_ONLY
                return true;
            case 7: // DEVICE_AUTH
                return false;
            default:
                throw null;
        }
    }

    /**
     * True for codes 1, 4, 5 and 6, and false for 2, 3 and 7.
     */
    public static boolean allowsWebAuth(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return true;
            case 2: // NATIVE_ONLY
                return false;
            case 3: // KATANA_ONLY
                return false;
            case 4: // WEB_ONLY
                return true;
            case 5: // WEB_VIEW_ONLY
                return true;
            case 6: // DIALOG_ONLY
                return true;
            case 7: // DEVICE_AUTH
                return false;
            default:
                throw null;
        }
    }

    /**
     * Only code 7 returns true; codes outside 1 to 7 still throw instead of returning false.
     */
    public static boolean isDeviceAuth(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return false;
            case 2: // NATIVE_ONLY
                return false;
            case 3: // KATANA_ONLY
                return false;
            case 4: // WEB_ONLY
                return false;
            case 5: // WEB_VIEW_ONLY
                return false;
            case 6: // DIALOG_ONLY
                return false;
            case 7: // DEVICE_AUTH
                return true;
            default:
                throw null;
        }
    }

    /**
     * Returns true for code 1 as well as code 2, so the result cannot tell those two apart; every
     * other code from 3 to 7 gives false.
     */
    public static boolean isNativeOnly(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return true;
            case 2: // NATIVE_ONLY
                return true;
            case 3: // KATANA_ONLY
                return false;
            case 4: // WEB_ONLY
                return false;
            case 5: // WEB_VIEW_ONLY
                return false;
            case 6: // DIALOG_ONLY
                return false;
            case 7: // DEVICE_AUTH
                return false;
            default:
                throw null;
        }
    }

    /**
     * True for codes 1, 4 and 6, and false for 2, 3, 5 and 7.
     */
    public static boolean supportsFallback(int loginBehavior) {
        switch (loginBehavior) {
            case 1: // NATIVE_WITH_FALLBACK
                return true;
            case 2: // NATIVE_ONLY
                return false;
            case 3: // KATANA_ONLY
                return false;
            case 4: // WEB_ONLY
                return true;
            case 5: // WEB_VIEW_ONLY
                return false;
            case 6: // DIALOG_ONLY
                return true;
            case 7: // DEVICE_AUTH
                return false;
            default:
                throw null;
        }
    }

    /**
     * Subtracts offset, multiplies by scale, then adds base: rescale(5, 1, 2, 10) gives (5 - 1) *
     * 2 + 10 = 18.
     */
    public static float rescale(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }

    /**
     * Appends value directly to message with no separator, so logWarning("count=", 3, tag) logs
     * count=3 at warning level under tag.
     */
    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    // Writes a struct with no fields.
    public static void writeResult(String name, int type, RpcProtocol protocol) throws RpcException {
        // Begin, an immediate stop marker, then end, so the struct carries no fields; name and
        // type appear only in the struct header.
        protocol.writeStructBegin(new RpcResultStruct(name, type));
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Adds the four strings in argument order to a raw list, nulls included; a null list throws
     * NullPointerException at the first add.
     */
    public static void addStrings(ArrayList list, String first, String second, String third, String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }

    public static String loginBehaviorName(int loginBehavior) {
        switch (loginBehavior) {
            case 1:
                return "NATIVE_WITH_FALLBACK";
            case 2:
                return "NATIVE_ONLY";
            case 3:
                return "KATANA_ONLY";
            case 4:
                return "WEB_ONLY";
            case 5:
                return "WEB_VIEW_ONLY";
            case 6:
                return "DIALOG_ONLY";
            case 7:
                return "DEVICE_AUTH";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 6 map to names; any other value gives the four-letter string "null", not a null
     * reference, so this method never throws.
     */
    public static String stageName(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    /**
     * Only 1 and 2 have names; every other value gives the string "null".
     */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "BAD_CONFIG";
            default:
                return "null";
        }
    }

    /**
     * A null name throws NullPointerException with the given message before any comparison.
     * Matching is exact and case-sensitive, so "native_only" falls through every check and throws
     * IllegalArgumentException. Because the last test is negated, only "DEVICE_AUTH" reaches
     * return 7.
     */
    public static int loginBehaviorValueOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("NATIVE_WITH_FALLBACK")) {
            return 1;
        }
        if (name.equals("NATIVE_ONLY")) {
            return 2;
        }
        if (name.equals("KATANA_ONLY")) {
            return 3;
        }
        if (name.equals("WEB_ONLY")) {
            return 4;
        }
        if (name.equals("WEB_VIEW_ONLY")) {
            return 5;
        }
        if (name.equals("DIALOG_ONLY")) {
            return 6;
        }
        if (!name.equals("DEVICE_AUTH")) {
            throw new IllegalArgumentException("No enum constant com.facebook.login.LoginBehavior.".concat(name));
        }
        return 7;
    }
}
