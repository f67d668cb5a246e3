/*
 * Stand-in for Google's app indexing (play-services-appindexing, not served here), an outside
 * service: AppIndex.API can be added to the served GoogleApiClient, and AppIndexApi keeps the
 * actions started and not yet ended, reporting nothing to anyone.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.zza<Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener failed) {
                    // The connection callbacks and failure listener given here are dropped, so
                    // they are never called, unlike with the library's client.
                    return new Client();
                }
            }, new Api.zzc<Client>());

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static class AppIndexApi {
        final List<Action> started = new ArrayList<>();

        /**
         * Returns null, where the library returns a PendingResult holding the call's Status.
         */
        public Object start(GoogleApiClient client, Action action) {
            started.add(action);
            return null;
        }

        public Object end(GoogleApiClient client, Action action) {
            for (int i = 0; i < started.size(); i++) {
                Action a = started.get(i);
                // Only the first started action with an equal type and Thing name is removed;
                // status and URL are not compared.
                if (a.type.equals(action.type) && a.object.name.equals(action.object.name)) {
                    started.remove(i);
                    break;
                }
            }
            return null;
        }
    }

    /** The connection to the indexing service, which is not there: it stays unconnected. */
    static class Client implements Api.zzb {
        @Override
        public void zza(GoogleApiClient.zza connected) {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            // Always false: this client never connects, unlike the library's, which connects to
            // Google Play services.
            return false;
        }

        @Override
        public void zza(zzp account, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
