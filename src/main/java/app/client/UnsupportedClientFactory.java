package app.client;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.w_2;

import api.ApiDefinition;
import api.ConnectionManager;
import common.ClientSettings;
import remote.RemoteClient;

/**
 * This builder never returns a client.
 */
final class UnsupportedClientFactory extends ApiDefinition.ClientBuilder {
  @Override
  public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj,
      ConnectionManager.ConnectionCallbacks callbacks, ConnectionManager.FailureListener failureListener) {
    w_2.a(obj);
    int clientVersion = RemoteClient.CLIENT_VERSION;
    // throw null raises NullPointerException, so buildClient always ends in an exception.
    throw null;
  }

}
