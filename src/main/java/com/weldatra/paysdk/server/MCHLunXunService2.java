/*
 * Polls a server while the app has open activities and keeps its own static context, poll interval
 * and running flag. It reads xiaXianMode and writes isFloat on MCHLunXunService. startLoop posts a
 * delayed poll, the poll runs LunXunRequest on a new thread that reports to LunXunHandler, and
 * handleMessage calls startLoop again until status "300" shows the offline dialog or no activities
 * remain. onDestroy starts MCHLunXunService with this class's context, and that service's
 * onDestroy starts this one.
 */
package com.weldatra.paysdk.server;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.ActivityManager;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.LunXunInfo;
import com.weldatra.paysdk.http.process.LunXunRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.lang.ref.WeakReference;

public class MCHLunXunService2 extends Service {

    /**
     * Differs from the action of MCHLunXunService, and the intent also targets this class. The
     * alarm built with request code 1 here is therefore a separate alarm from the one
     * MCHLunXunService sets.
     */
    public static final String ACTION = "com.weldatra.paysdk.server.MCHLunXunServer2";
    /**
     * Kept apart from MCHLunXunService.context. It must be set before a start command arrives,
     * because onStartCommand passes it to acquireWakeLock and each poll passes it to
     * LunXunRequest.
     */
    public static Context context;
    //是否测试
    static public boolean isTest = false;

    static public int LOOP_INTERVAL_SECS = 15;
    /**
     * Seconds between polls. Each reply from handleMessage replaces it, including status codes
     * other than 301 and 302. This value is separate from the interval in MCHLunXunService.
     */
    static public int MLOOP_INTERVAL_SECS = 15;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Static flag for this class only. startLoop sets it, and onDestroy, the dialog button or an
     * empty activity list clears it. Each poll thread reads it before sending.
     */
    static public boolean isServiceRuning = false;

    private LunXunHandler lunXunHandler;

    public MCHLunXunService2() {
        isServiceRuning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        lunXunHandler = new LunXunHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放电屏锁
        releaseWakeLock();
        lunXunHandler.removeCallbacksAndMessages(null);
        isServiceRuning = false;
        // Starts MCHLunXunService with this class's context, so that service can go on polling
        // after this one is destroyed.
        Intent twinIntent = new Intent(getApplicationContext(), MCHLunXunService.class);
        MCHLunXunService.context = MCHLunXunService2.context;
        getApplicationContext().startService(twinIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = SdkConfig.getInstance().getToken();
        // An empty token skips the wake lock, starts a poll and returns START_STICKY, which asks
        // the system to restart the service after it is killed.
        if (token.equals("")) {
            startLoop();
            return Service.START_STICKY; // 重启
        } else {
            acquireWakeLock(MCHLunXunService2.context);
            int ret = Service.START_STICKY;
            // A poll is started in either case. START_NOT_STICKY is returned only when a chain was
            // already marked running, and every start command adds another pending poll.
            if (isServiceRuning) {
                ret = Service.START_NOT_STICKY;
                startLoop();
            } else {
                startLoop();
            }
            return ret;
        }
    }

    /**
     * Builds the same intent, action, request code and flag as startLoopService, so cancel matches
     * the alarm that method set, and then stops this service.
     */
    static public void quitLoopService(Context context) {
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(context.getApplicationContext(), MCHLunXunService2.class);
            intent.setAction(ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            context.stopService(intent);
        }
    }

    /**
     * Shown when MCHLunXunService.xiaXianMode is 0. After 500 ms it stops MCHFloatService and
     * opens a dialog on this class's static context. The dialog cannot be cancelled, and its
     * button finishes all activities and calls System.exit(0).
     */
    private void showDialog(final String msg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent floatIntent = new Intent(context, MCHFloatService.class);
                context.stopService(floatIntent);
                MCHLunXunService.isFloat = false;
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.show();
                final Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.CENTER);
                window.setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_user_lunxun_xiaxian"));
                View view = window.getDecorView();
                Button quedin = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_quedin"));
                quedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCHLunXunService.isFloat = false;
                        stopSelf();
                        isServiceRuning = false;

                        ActivityManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                });

                TextView tvmg = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_content"));
                tvmg.setText(msg);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

            }
        }, 500);
    }

    /**
     * Cancels any earlier alarm and stops the service, then sets a repeating RTC_WAKEUP alarm that
     * fires immediately and then every MLOOP_INTERVAL_SECS seconds.
     */
    static public void startLoopService(Context application) {
        if (application != null) {
            quitLoopService(application);
            AlarmManager alarmManager = (AlarmManager) application.getApplicationContext().getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(application.getApplicationContext(), MCHLunXunService2.class);
            intent.setAction(ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(application.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The interval is multiplied once when the alarm is set, so the default 15 gives a
            // 15000 ms period. Changes that replies make later do not alter this alarm.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), MLOOP_INTERVAL_SECS * 1000, pendingIntent);
        }
    }

    /**
     * Posts one delayed poll to lunXunHandler, where 15 seconds gives 15000 ms. The poll's reply
     * comes back to handleMessage, which normally calls this method again.
     */
    private void startLoop() {
        isServiceRuning = true;
        lunXunHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        // Read on the poll thread at send time, so clearing the flag stops a poll
                        // that is already queued.
                        if (isServiceRuning) {
                            LunXunRequest lunXunRequest = new LunXunRequest();
                            lunXunRequest.setContext(MCHLunXunService2.context);
                            lunXunRequest.post(lunXunHandler);
                        }
                    }
                }.start();
            }
        }, MLOOP_INTERVAL_SECS * 1000);
    }

    /**
     * Shown when MCHLunXunService.xiaXianMode is 1. It uses the application context and a system
     * alert window, so the dialog can appear even though it belongs to no activity.
     */
    private void showDialogAuto(final String msg) {
        ActivityManager.getInstance().setDanQianActivity();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MCHLunXunService.isFloat = false;
                Intent floatIntent = new Intent(getApplicationContext(), MCHFloatService.class);
                getApplicationContext().stopService(floatIntent);
                // Replaces this class's shared context with the application context, so later
                // polls use it.
                context = getApplicationContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                LayoutInflater inflater = LayoutInflater.from(MCHLunXunService2.this.getApplication());
                View view = inflater.inflate(MCHInflaterUtils.getLayout(getApplicationContext(), "dialog_mch_user_lunxun_xiaxian"), null);
                Button quedin = (Button) view.findViewById(MCHInflaterUtils.getControl(getApplicationContext(), "qw_user_xiaxian_quedin"));
                quedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCHLunXunService.isFloat = false;
                        Intent floatIntent = new Intent(getApplicationContext(), MCHFloatService.class);
                        getApplicationContext().stopService(floatIntent);
                        stopSelf();
                        isServiceRuning = false;

                        ActivityManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                });

                TextView tvmg = (TextView) view.findViewById(MCHInflaterUtils.getControl(getApplicationContext(), "qw_user_xiaxian_content"));
                tvmg.setText(msg);

                final Dialog dialog = builder.create();
                // Without an activity token, the dialog needs the system alert window type to be
                // shown at all, and that type depends on the overlay permission.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setContentView(view);

            }
        }, 500);
    }

    /**
     * 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(Context context) {
        // Skips creation while a lock is held, so repeated start commands hold only one lock, and
        // onDestroy releases it through releaseWakeLock.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    // 释放设备电源锁
    public void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Reaches the service through a weak reference; as an inner class it still holds the outer service.
     */
    class LunXunHandler extends Handler {
        WeakReference<Service> mWeakReference;

        public LunXunHandler(Service service) {
            mWeakReference = new WeakReference<Service>(service);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            MCHLunXunService2 mcnLunXunService = (MCHLunXunService2) mWeakReference.get();
            // When ActivityManager reports zero activities, the service stops without reading the
            // message. onDestroy then starts MCHLunXunService.
            if (ActivityManager.getInstance().getActivityNumber() == 0) {
                mcnLunXunService.stopSelf();
                isServiceRuning = false;
                return;
            }
            switch (message.what) {
                case 153: {
                    LunXunInfo info = (LunXunInfo) message.obj;
                    if (info.getStatusCode().equals("300")) {
                        String msg = info.getMessage();
                        // The mode is read from MCHLunXunService, so one setting there controls
                        // the dialog for both services. Any value other than 0 or 1 shows nothing,
                        // and polling stops in either case.
                        if (MCHLunXunService.xiaXianMode == 0) {
                            ActivityManager.getInstance().finishActivityNoMain();
                            mcnLunXunService.showDialog(msg);
                        } else if (MCHLunXunService.xiaXianMode == 1) {
                            mcnLunXunService.showDialogAuto(msg);
                        }
                    } else if (info.getStatusCode().equals("301")) {
                        if (isTest) {
                            Toast.makeText(context, "有消息", Toast.LENGTH_SHORT).show();
                        }
                        MLOOP_INTERVAL_SECS = info.getTime();
                        mcnLunXunService.startLoop();
                    } else if (info.getStatusCode().equals("302")) {
                        if (isTest) {
                            Toast.makeText(context, "无消息:" + UserInfoHolder.getInstance().getAccount(), Toast.LENGTH_SHORT).show();
                        }
                        MLOOP_INTERVAL_SECS = info.getTime();
                        mcnLunXunService.startLoop();
                    } else {
                        // For any status other than 300, 301 or 302, this branch takes the reply's
                        // time and polls again.
                        MLOOP_INTERVAL_SECS = info.getTime();
                        mcnLunXunService.startLoop();
                    }
                    break;
                }
                // A LunXunInfo payload supplies the next delay. Any other payload is cast to a
                // String for the test toast, and the next poll waits a fixed 60 seconds.
                case 160:
                    if (message.obj instanceof LunXunInfo) {
                        LunXunInfo info = (LunXunInfo) message.obj;
                        if (isTest) {
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        MLOOP_INTERVAL_SECS = info.getTime();
                        mcnLunXunService.startLoop();
                    } else {
                        if (isTest) {
                            Toast.makeText(MCHLunXunService2.this.getApplicationContext(), (String) message.obj, Toast.LENGTH_SHORT).show();
                        }
                        MLOOP_INTERVAL_SECS = 60;
                        mcnLunXunService.startLoop();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
