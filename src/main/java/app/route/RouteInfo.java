/*
 * Holds three untyped fields whose meaning depends on which constructor built the object: a Wi-Fi
 * route description, traffic counters, a Koin triple, or three bundle part providers. The Route
 * constructor reads the connected SSID through the stored Context and builds an endpoint URN
 * string, or leaves it null when the route or SSID is unusable. addTraffic needs the no-argument
 * constructor and provide needs the three-provider one, since other field contents fail their
 * casts.
 */
package app.route;

import app.device.rpc.Route;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import service.ServiceBundle;
import service.ServiceOptions;
import service.ServiceArgs;

import connection.ConnectionInfo;
import connection.UrnEncoder;

import provider.BundlePartProvider;

import util.Logger;
import util.RouteUtils;

import java.util.concurrent.atomic.AtomicLong;

import text.StringUtil;

public class RouteInfo implements BundlePartProvider {
  // Each field serves a different role depending on the constructor used:
  // route URI / peak counter / Koin instance / first provider.
  public final Object routeUri;

  // Route / running total / Koin scope / second provider.
  public final Object totalBytes;
  // Context / sum of positive deltas / parameters / third provider.
  public final Object uploadedBytes;

  public RouteInfo(Route info, Context context) {
    this.totalBytes = info;
    this.uploadedBytes = context;

    // The Context must already be stored, because getConnectedSsid reads it from uploadedBytes.
    String ssid = getConnectedSsid();
    // A route needs an IPv4 address and at least one flagged, non-negative port; for example,
    // isSet[0] true with unsecurePort 8080 passes even when the secure port is unflagged.
    if (info.ipv4 == null ||
        !(info.isSet[0] && info.unsecurePort >= 0 || info.isSet[1] && info.securePort >= 0)) {
      routeUri = null;
      Logger.warn("RouteUtil", "Incomplete or null inet route", null);
      return;
    }

    String encodedSsid = UrnEncoder.encode(ssid);
    // An SSID that encodes to null or empty also leaves routeUri null.
    if (StringUtil.isNullOrEmpty(encodedSsid)) {
      routeUri = null;
      Logger.warn("RouteUtil", "Invalid local SSID", null);
      return;
    }

    String encodedMac = UrnEncoder.encode(info.hardwareAddr);
    // Both ports are appended whatever their flags, so an unflagged port still shows its stored
    // value.
    routeUri = "uri:urn:inet-endpoint" +
        ":ssid:" + encodedSsid +
        ":mac:" + encodedMac +
        ":ipv4:" + info.ipv4 +
        ":unsec:" + info.unsecurePort +
        ":sec:" + info.securePort;

    Logger.debug("RouteUtil", "Created uri for local inet route", null);
  }

  public void addTraffic(long delta) {
    // Negative deltas lower the running total but never reach the uploaded sum; the new total then
    // goes to RouteUtils with the counter held in routeUri.
    long total = ((AtomicLong) totalBytes).addAndGet(delta);

    if (delta > 0) {
      ((AtomicLong) uploadedBytes).addAndGet(delta);
    }

    RouteUtils.recordTotal((AtomicLong) routeUri, total);
  }

  public String getConnectedSsid() {
    WifiInfo wifiInfo = ((WifiManager) ((Context) uploadedBytes).getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    // Null when the platform has no connection info.
    return wifiInfo != null ? wifiInfo.getSSID() : null;
  }

  @Override
  public Object provide() {
    Object args = ((BundlePartProvider) routeUri).provide();
    Object options = ((BundlePartProvider) totalBytes).provide();
    ConnectionInfo connectionInfo = (ConnectionInfo) ((BundlePartProvider) uploadedBytes).provide();
    return new ServiceBundle((ServiceArgs) args, (ServiceOptions) options, connectionInfo);
  }

  public RouteInfo(org.koin.core.Koin koin, org.koin.core.scope.Scope scope, org.koin.core.parameter.ParametersHolder parameters) {
    routeUri = koin;
    this.totalBytes = scope;
    this.uploadedBytes = parameters;
  }

  // Default-arguments variant: the parameters are always left null.
  public RouteInfo(org.koin.core.Koin koin, org.koin.core.scope.Scope scope, org.koin.core.parameter.ParametersHolder parameters, int mask) {
    routeUri = koin;
    totalBytes = scope;
    // The mask is never read.
    uploadedBytes = null;
  }

  public RouteInfo() {
    routeUri = new AtomicLong();
    totalBytes = new AtomicLong();
    uploadedBytes = new AtomicLong();
  }

  public RouteInfo(BundlePartProvider argsProvider, BundlePartProvider optionsProvider, BundlePartProvider connectionProvider) {
    this.routeUri = argsProvider;
    this.totalBytes = optionsProvider;
    this.uploadedBytes = connectionProvider;
  }
}
