/*
 * Handles the install-referrer broadcast. It URL-decodes the "referrer" extra and compares it with
 * the last value saved in a private preferences file. When the value is new or has changed, it
 * hands it to ReferrerReporter on a fresh thread with the source "receiver" and then saves it.
 * Because of the saved value, repeated deliveries of the same referrer do nothing, while a
 * different referrer is reported again and replaces it.
 */
package com.ixdenix.goply_off.letag_off.ad.reffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URLDecoder;

public class RefferReceiver extends BroadcastReceiver {
    public RefferReceiver(){ super(); }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null intent, a missing action or any other action is ignored.
            if(intent != null && intent.getAction() != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){

                String message = intent.getStringExtra("referrer");
                if(message != null){

                    // Decoding can throw on malformed percent escapes; the outer catch prints that
                    // error and nothing is stored.
                    final String referrer = URLDecoder.decode(message,"UTF-8");

                    final SharedPreferences sp = context.getSharedPreferences("reffer_receiver_file", Context.MODE_PRIVATE);

                    String savedReferrer = sp.getString("reffer_receiver_key","");
                    // An empty stored string means no referrer has been recorded yet.
                    if("".equals(savedReferrer)){
                        // ReferrerReporter.report blocks while it fetches the advertising id, and
                        // that fetch refuses the main thread, so the report runs on its own
                        // thread.
                        new Thread(){
                            @Override
                            public void run() {
                                ReferrerReporter.report(context, referrer, "receiver");
                            }
                        }.start();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("reffer_receiver_key", referrer);
                        // commit writes synchronously, so the value is persisted before onReceive
                        // returns, whether or not the report thread later succeeds.
                        editor.commit();
                    }else{
                        if(!savedReferrer.equals(referrer)){
                            new Thread(){
                                @Override
                                public void run() {
                                    ReferrerReporter.report(context, referrer, "receiver");
                                }
                            }.start();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("reffer_receiver_key", referrer);
                            editor.commit();
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
