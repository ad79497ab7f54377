/*
 * Stand-in for the WeChat OpenSDK's QR sign-in (diffdev). WeChat's sign-in service can't be had, so
 * this asks the service stand-in that the backend stand-in hosts under stub/wx/ (at the address
 * that the setting score.base.url gives) for a QR state and its image, hands the image to the
 * listeners, and polls once a second until the QR is confirmed, then hands them the auth code.
 */
package com.tencent.mm.opensdk.diffdev;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out one shared sign-in whose auth stops any running one and adds its listener to those
 * already held; a worker thread fetches the QR, then polls, turning a "confirmed:" reply into OK
 * with the rest as the code, "expired" into Timeout and a read failure into NetworkErr. Unlike
 * WeChat's SDK, which reports a scan through onQrcodeScanned, this stub never calls it.
 */
public final class DiffDevOAuthFactory {

    private static IDiffDevOAuth instance;

    private DiffDevOAuthFactory() {
    }

    public static synchronized IDiffDevOAuth getDiffDevOAuth() {
        if (instance == null) {
            instance = new QrOAuth();
        }
        return instance;
    }

    private static final class QrOAuth implements IDiffDevOAuth {
        private final List<OAuthListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile Thread running;

        @Override
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            stopAuth();
            listeners.add(listener);
            String service = System.getProperty("score.base.url", "") + "stub/wx/";
            Thread thread = new Thread(() -> {
                try {
                    String uuid = new String(read(service + "qrconnect?appid=" + appId), StandardCharsets.UTF_8);
                    byte[] image = read(service + "qrcode/" + uuid);
                    main.post(() -> listeners.forEach(l -> l.onAuthGotQrcode(null, image)));
                    while (running == Thread.currentThread()) {
                        String state = new String(read(service + "poll?uuid=" + uuid), StandardCharsets.UTF_8);
                        if (state.startsWith("confirmed:")) {
                            finish(OAuthErrCode.WechatAuth_Err_OK, state.substring(10));
                            return;
                        }
                        if (state.equals("expired")) {
                            finish(OAuthErrCode.WechatAuth_Err_Timeout, null);
                            return;
                        }
                        Thread.sleep(1000);
                    }
                } catch (IOException e) {
                    finish(OAuthErrCode.WechatAuth_Err_NetworkErr, null);
                } catch (InterruptedException ignored) {
                    // stopped
                }
            });
            running = thread;
            thread.start();
            return true;
        }

        private void finish(OAuthErrCode code, String authCode) {
            main.post(() -> listeners.forEach(l -> l.onAuthFinish(code, authCode)));
        }

        private static byte[] read(String url) throws IOException {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }

        @Override
        public boolean stopAuth() {
            Thread thread = running;
            running = null;
            if (thread != null) {
                thread.interrupt();
            }
            return true;
        }

        @Override
        public void removeAllListeners() {
            listeners.clear();
        }
    }
}
