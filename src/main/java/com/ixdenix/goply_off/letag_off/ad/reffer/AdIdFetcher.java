/*
 * Reads the device advertising id by binding to the Play services advertising-id service and
 * making one raw Binder transaction on it. getAdvertisingId blocks the calling thread.
 * AdIdConnection hands the binder from the service callback to the caller through a one-slot
 * queue. AdIdServiceProxy then writes the interface token and reads the reply string. Once binding
 * succeeds, the connection is unbound in all cases.
 */
package com.ixdenix.goply_off.letag_off.ad.reffer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdFetcher {
    public static String getAdvertisingId(Context context) throws Exception {
        // On the main thread it returns this fixed message string instead of an id. takeBinder
        // below would block the same thread that has to deliver onServiceConnected.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }
        // 检验Google Play服务的有效性
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        AdIdConnection connection = new AdIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // If bindService returns false, no binder will arrive and the method returns an empty
        // string.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // takeBinder blocks until onServiceConnected puts the binder in the queue.
                AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                return proxy.fetchId();
            } finally {
                context.unbindService(connection);
            }
        }
        return "";
    }

    private static final class AdIdServiceProxy implements IInterface {
        private IBinder remote;

        public AdIdServiceProxy(IBinder remote){
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Writes only the interface token and sends transaction code 1. It expects the reply to
         * hold an exception header followed by a string; readException rethrows any remote error.
         */
        public String fetchId() throws RemoteException {
            String ret = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                ret = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return ret;
        }
    }

    private static final class AdIdConnection implements ServiceConnection {
        // the binder can be taken only once
        boolean taken = false;
        /**
         * Capacity 1, because each connection hands over exactly one binder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks if a second binder arrives while the first is still queued; if
                // interrupted, the binder is dropped.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        /**
         * Only one call per connection is allowed; a second call throws IllegalStateException.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.taken) {
                throw new IllegalStateException();
            } else {
                this.taken = true;
                return binderQueue.take();
            }
        }
    }
}
