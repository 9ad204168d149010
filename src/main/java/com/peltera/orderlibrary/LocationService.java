/*
 * Keeps an Android background service running that feeds text commands to a SocThread and turns
 * the text that comes back into app-wide broadcasts. Text to send arrives in the "str" extra of
 * either a start intent or a RECEIVER_ACTION broadcast. startSocket creates and starts one
 * SocThread on first use, then hands it the text. The thread answers through two main-thread
 * handlers built in onCreate: the send handler reports each write's outcome to OrderUtil, and the
 * receive handler finds the first known code inside an incoming line, gives the line to OrderUtil
 * and rebroadcasts it under that code. A partial wake lock is held from onCreate to onDestroy, and
 * onDestroy starts the service again.
 */
package com.peltera.orderlibrary;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Clients cannot bind, because onBind returns null. All input comes through start intents and the
 * RECEIVER_ACTION broadcast, and all output leaves as broadcasts whose action is one of the code
 * constants below.
 */
public class LocationService extends Service {


   /**
    * Every BP constant's value equals its own name. The receive handler looks for these values as
    * substrings of incoming text, and reuses the matched value both as the broadcast action and as
    * the extra key, so a listener for "BP00" reads getStringExtra("BP00").
    */
   public static final String BP00 = "BP00";
    	public static final String BPLN  = "BPLN";
    	public static final String BPLO  = "BPLO";
    	public static final String BPCM  = "BPCM";
    	public static final String BP02  = "BP02";
    	public static final String BPFD  = "BPFD";
    	public static final String BP10  = "BP10";
    	public static final String BP03  = "BP03";
    	public static final String BP04  = "BP04";
    	public static final String BP05  = "BP05";
    	public static final String BP06  = "BP06";
    	public static final String BP73 = "BP73";
    	public static final String BP39 = "BP39";
    	public static final String BP49 = "BP49";
    	  public static final String BP53 = "BP53";
    	  public static final String BP54 = "BP54";
    	  public static final String BP70 = "BP70";
      public static final String BP86 = "BP86";
      public static final String BPTM = "BPTM";
      public static final String BPHT = "BPHT";
      public static final String BPTQ = "BPTQ";
      public static final String BP87 = "BP87";
      public static final String BP91 = "BP91";
public static final String BP01 = "BP01";

public static final String BP11 = "BP11";
public static final String BP12 = "BP12";
public static final String BP13 = "BP13";
public static final String BP14 = "BP14";
  public static final String BP15 = "BP15";
    public static final String BP16 = "BP16";
      public static final String BP17 = "BP17";
        public static final String BP18 = "BP18";
          public static final String BP19 = "BP19";
          public static final String BP20 = "BP20";
          public static final String BP21 = "BP21";
          public static final String BP22 = "BP22";
          public static final String BP23 = "BP23";
          public static final String BP24 = "BP24";
          public static final String BP25 = "BP25";
          public static final String BP26 = "BP26";
           public static final String BP27 = "BP27";
           public static final String BP28 = "BP28";
           public static final String BP29 = "BP29";
            public static final String BP30 = "BP30";
            public static final String BP31 = "BP31";
            public static final String BP32 = "BP32";
            public static final String BP33 = "BP33";
            public static final String BP34 = "BP34";
            public static final String BP35 = "BP35";
            public static final String BP36 = "BP36";
            public static final String BP37 = "BP37";
            public static final String BP38 = "BP38";
            public static final String BP40 = "BP40";
            public static final String BP41 = "BP41";
            public static final String BP43 = "BP43";
            public static final String BP44 = "BP44";
            public static final String BP45 = "BP45";
            public static final String BP46 = "BP46";
            public static final String BP47 = "BP47";
             public static final String BP48 = "BP48";
             public static final String BP50 = "BP50";
             public static final String BP52 = "BP52";
              public static final String BP55 = "BP55";
              public static final String BP56 = "BP56";
              public static final String BP57 = "BP57";
              public static final String BP58 = "BP58";
               public static final String BP59 = "BP59";
               public static final String BP60 = "BP60";
               public static final String BP61 = "BP61";
               public static final String BP62 = "BP62";
               public static final String BP64 = "BP64";
               public static final String BP65 = "BP65";
               public static final String BP66 = "BP66";
               public static final String BP67 = "BP67";
               public static final String BP68 = "BP68";
               public static final String BP69 = "BP69";
               public static final String BP71 = "BP71";
               public static final String BP72 = "BP72";
                public static final String BP75 = "BP75";
                public static final String BP77 = "BP77";
                public static final String BP78 = "BP78";
                public static final String BP79 = "BP79";
                public static final String BPVL = "BPVL";
                public static final String BP80 = "BP80";
                 public static final String BP81 = "BP81";
                 public static final String BP82 = "BP82";
                 public static final String BPXL = "BPXL";
                  public static final String BPXY = "BPXY";
                  public static final String BPJZ = "BPJZ";
                  public static final String BP83 = "BP83";
                  public static final String BP84 = "BP84";
                  public static final String BP85 = "BP85";
                  public static final String BP88 = "BP88";
                  public static final String BP89 = "BP89";
                  public static final String BP90 = "BP90";
                  public static final String BP92 = "BP92";
                   public static final String BP93 = "BP93";
                   public static final String BP94 = "BP94";
                   public static final String BPDF = "BPDF";
                   public static final String BP96 = "BP96";
                   public static final String BP97 = "BP97";
                   public static final String BPWL = "BPWL";



                    /**
                     * The AP constants follow the same pattern as the BP codes: each value equals
                     * its own name.
                     */
                    public static final String AP11 = "AP11";
                    public static final String AP12 = "AP12";
                    public static final String AP13 = "AP13";
                    public static final String AP14 = "AP14";
                      public static final String AP15 = "AP15";
                        public static final String AP16 = "AP16";
                          public static final String AP17 = "AP17";
                          public static final String AP18 = "AP18";
                           public static final String AP19= "AP19";
                           public static final String AP20 = "AP20";
                           public static final String AP21 = "AP21";
                           public static final String AP22 = "AP22";
                            public static final String AP23 = "AP23";
                            public static final String AP24 = "AP24";
                            public static final String AP25 = "AP25";
                            public static final String AP26 = "AP26";
                            public static final String AP27 = "AP27";
                             public static final String AP28 = "AP28";
                             public static final String AP29 = "AP29";
                             public static final String AP30 = "AP30";
                             public static final String AP31 = "AP31";
                              public static final String AP32 = "AP32";
                              public static final String AP33 = "AP33";
                              public static final String AP34 = "AP34";
                              public static final String AP35 = "AP35";
                              public static final String AP36 = "AP36";
                              public static final String AP37 = "AP37";
                              public static final String AP38 = "AP38";
                              public static final String AP40 = "AP40";
                               public static final String AP41 = "AP41";
                               public static final String AP43 = "AP43";
                               public static final String AP44 = "AP44";
                               public static final String AP45 = "AP45";
                                public static final String AP46 = "AP46";
                                public static final String AP47 = "AP47";
                                public static final String AP48 = "AP48";
                                  public static final String AP50 = "AP50";
                                   public static final String AP51 = "AP51";
                                   public static final String AP52 = "AP52";
                                   public static final String AP55 = "AP55";
                                    public static final String AP56 = "AP56";
                                    public static final String AP57 = "AP57";
                                    public static final String AP58 = "AP58";
                                    public static final String AP59 = "AP59";
                                    public static final String AP60 = "AP60";
                                    public static final String AP61 = "AP61";
                                    public static final String AP62 = "AP62";
                                    public static final String AP64 = "AP64";
                                     public static final String AP65 = "AP65";
                                     public static final String AP66 = "AP66";
                                     public static final String AP67 = "AP67";
                                     public static final String AP68 = "AP68";
                                      public static final String AP69 = "AP69";
                                      public static final String AP71 = "AP71";
                                      public static final String AP72 = "AP72";
                                      public static final String AP75 = "AP75";
                                       public static final String AP77 = "AP77";
                                       public static final String AP78 = "AP78";
                                       public static final String AP79 = "AP79";
                                       public static final String APVL = "APVL";
                                        public static final String AP80 = "AP80";
                                        public static final String AP81 = "AP81";
                                        public static final String AP82 = "AP82";
                                        public static final String APXL = "APXL";
                                        public static final String APXY = "APXY";
                                        public static final String APJZ = "APJZ";
                                        public static final String AP83 = "AP83";
                                         public static final String AP84 = "AP84";
                                         public static final String AP85 = "AP85";
                                         public static final String AP88 = "AP88";
                                         public static final String AP89 = "AP89";
                                         public static final String AP90 = "AP90";
                                         public static final String AP92 = "AP92";
                                         public static final String AP93 = "AP93";
                                         public static final String AP94 = "AP94";
                                         public static final String APDF = "APDF";
                                         public static final String AP96 = "AP96";
                                         public static final String AP97 = "AP97";
                                         public static final String APWL = "APWL";
                                          /**
                                           * These BP-family codes are declared after the AP block
                                           * and are tested at the very end of the receive chain. A
                                           * line carrying one of them is routed by it only when no
                                           * earlier code also appears in the text.
                                           */
                                          public static final String BPGL = "BPGL";
                                          public static final String BPGF = "BPGF";
                                          public static final String BP98 = "BP98";
                                           public static final String BPPF = "BPPF";
                                           public static final String BPVU = "BPVU";
                                           public static final String BPNS = "BPNS";
                                           public static final String BPWS = "BPWS";
                                           public static final String BPCD = "BPCD";

    /**
     * Log tags that keep the receive path and stopSocket (TAG) apart from the send-result path
     * (SEND_TAG).
     */
    private static final String TAG = "receive";
    private static final String SEND_TAG = "send";
    /**
     * Passed together with this class to PollingUtils.startPollingService in onCreate.
     */
    private static final String Service_ACTION = "com.example.rootstartmoblie.LocationService";
    /**
     * The only action dataUpdateReceiver is registered for. Senders put the text to send in the
     * "str" extra and may add a "time" extra.
     */
    private static final String RECEIVER_ACTION = "com.dataupdate.broadcast";
    private SharedPreferences mSp;
    /**
     * Null until the first startSocket call, and null again after stopSocket. While it is
     * non-null, it is the single thread that every Send call goes to and that both handlers serve.
     */
    SocThread socketThread;
    /**
     * Built by newHandler during onCreate and passed to every SocThread constructor, so both must
     * exist before startSocket first runs.
     */
    Handler mhandlerReceive, mhandlerSend;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Holds the lock taken in onCreate until releaseWakeLock runs in onDestroy; null means this
     * instance holds no lock.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * onDestroy removes mRunnable from mHandler only when mHandler has been set.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private ToolsClass mToolsClass;
    /**
     * Set to true once onStartCommand has run, and to false in onDestroy.
     */
    private boolean serviceState;
    /**
     * Stays null until the first startSocket call, which is why every handler use is guarded.
     * Before that call, received lines are still broadcast but are not passed to OrderUtil.
     */
    private OrderUtil orderUtil;
    /**
     * Holds the last "time" extra, from either a start intent or a RECEIVER_ACTION broadcast. The
     * send handler reports it in place of the order text for BP01 results, so a later intent can
     * replace it before an earlier BP01 result arrives.
     */
    private String time;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before the handlers are built, and this still works.
        // Broadcast callbacks run on the main thread and cannot run until onCreate returns, and by
        // then newHandler has run.
        registerDataUpdateReceiver();
        // The handlers must exist before any startSocket call, because SocThread takes them in its
        // constructor.
        newHandler();
        // Taken once per service instance; the matching release is in onDestroy.
        acquireWakeLock();
        // The interval argument works out to 3 * 60 * 60 = 10800. This class and Service_ACTION
        // tell PollingUtils what to start.
        PollingUtils.startPollingService(getApplicationContext(),
                3 * 60 * 60, LocationService.class, Service_ACTION);
        mToolsClass = new ToolsClass();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only in started mode and bindService
        // callers receive no interface.
        return null;
    }

    /**
     * 注册数据更新广播的接收器：把广播中的 "str" 发送出去
     */
    @SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
    private void registerDataUpdateReceiver() {
        // The filter matches only RECEIVER_ACTION. The matching unregisterReceiver call is the
        // first step of onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION);
        registerReceiver(dataUpdateReceiver, filter);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate registers it. Each
     * broadcast is handled on the main thread, one at a time, in turn with start commands and
     * handler messages.
     */
    private final BroadcastReceiver dataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // time is stored before the send, so a later BP01 result reports this broadcast's time
            // unless another intent overwrites time first. A broadcast without a "time" extra sets
            // it to null.
            time = intent.getStringExtra("time");
            // A broadcast with no "str" extra reaches startSocket with null.
            startSocket(intent.getStringExtra("str"));
        }
    };


    /**
     * Called from onStartCommand and dataUpdateReceiver, both on the main thread, so two callers
     * never run the null check and the thread creation at the same time.
     */
    public void startSocket(String order) {
        if (socketThread == null) {
            socketThread = new SocThread(mhandlerReceive, mhandlerSend, getApplicationContext());

        // start runs only when the thread object has just been created, so each SocThread instance
        // is started exactly once, however many orders follow.
        socketThread.start();
        }
        // Fetched on every call, after the thread has started. Handler messages run on the main
        // thread only after this method returns, so orderUtil is already set when the first reply
        // or send result is processed.
        orderUtil = OrderUtil.getInstance(this);
        // Every call, the first one included, passes its text to Send. The outcome comes back
        // later through mhandlerSend, and any reply through mhandlerReceive.
        socketThread.Send(order);
}


    private void acquireWakeLock() {
        // The null check makes repeated calls do nothing while a lock is held.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
            // ON_AFTER_RELEASE only changes the screen timeout when the lock is released. The
            // string is the lock's tag.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                // acquire with no timeout holds the lock until releaseWakeLock runs.
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            // Clearing the field turns a second release into a no-op and lets a later
            // acquireWakeLock create a new lock.
            wakeLock = null;
        }
    }


    /**
     * Requires socketThread to be non-null; onDestroy calls it.
     */
    private void stopSocket() {
        // The run flag is cleared before close. The field is then set to null, so the next
        // startSocket builds and starts a new SocThread instead of reusing this closed one.
        socketThread.isRun = false;
        socketThread.close();
        socketThread = null;
        MyLog.i(TAG, "Socket已终止");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Stays null when the intent or its "str" extra is missing.
        String str = null;

        // After a START_STICKY restart the system may deliver a null intent. getStringExtra then
        // throws NullPointerException, which is caught here. str stays null, and time keeps its
        // old value because the throw happens before it is assigned.
        try {
            str = intent.getStringExtra("str");

            time = intent.getStringExtra("time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when str is null, so a sticky restart still creates and starts the SocThread.
        startSocket(str);

        MyLog.i("onStartCommand", "onStartCommand");
        serviceState = true;

        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no RECEIVER_ACTION broadcast can call startSocket after the
        // socket has been stopped below.
        unregisterReceiver(dataUpdateReceiver);
        stopSocket();
        // The guard lets onDestroy complete when mHandler was never assigned.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // Releases the lock taken in onCreate; the new instance started below takes its own lock
        // in its onCreate.
        releaseWakeLock();
        serviceState = false;
        // 如果Service被终止，重启service
        Intent intent = new Intent(getApplicationContext(),
                LocationService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting the service from its own onDestroy makes the system create a new instance. That
        // instance's onCreate registers the receiver, rebuilds the handlers, acquires the wake
        // lock again and calls startPollingService again.
        getApplicationContext().startService(intent);

    }

   /**
    * The no-argument Handler constructor binds to the calling thread's Looper. Because this runs
    * in onCreate, both handlers run on the main thread, one message at a time, between lifecycle
    * callbacks and broadcasts.
    */
   public void newHandler() {
    mhandlerReceive = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.what is only logged here; routing depends solely on the text in msg.obj.
                MyLog.i(TAG, "mhandler接收到msg=" + msg.what);
                // A null obj is ignored without the empty-data log below.
                if (null != msg.obj) {
                    String str = msg.obj.toString();

                    // Text made only of whitespace, such as "  ", trims to length 0 and goes to
                    // the else branch, which logs and does nothing else.
                    if (str.trim().length() > 0) {
                        MyLog.i(TAG, "mhandler接收到obj=" + str);

                                   // The chain tests codes with contains, in the written order,
                                   // and the first match wins. A code can sit anywhere in the
                                   // text, even inside a payload field. For example, a line
                                   // holding both "BP00" and "BP39" is handled only as BP00.
                                   if (str.contains(BP00)){
                                        // orderUtil gets the whole line before the broadcast goes
                                        // out. If receiverOrder throws, the catch at the end
                                        // swallows it and no broadcast is sent for this line.
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP00);
                                        intent.putExtra("BP00", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPLN)){
                                        // BPLN is tested before BPLO, so a line that names both is
                                        // routed as BPLN.
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPLN);
                                        intent.putExtra("BPLN", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPLO)){
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPLO);
                                        intent.putExtra("BPLO", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP15)){
                                        // Expects at least four comma-separated fields. For
                                        // "A,B,C,60#", strA[3] is "60#", the replace gives "60"
                                        // and locationTime becomes 60. Fewer fields, or a fourth
                                        // field that is not a number, throws, and the catch at the
                                        // end drops the line without a broadcast.
                                        String strA[] = str.split(",");
                                              int locationTime = Integer.parseInt(strA[3].replace("#",""));//发送位置的时间间隔
                                        // Unlike every other code, OrderUtil receives only the
                                        // parsed number as a decimal string, such as "60", not the
                                        // full line.
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(locationTime+"");
                                        Intent intent = new Intent(BP15);
                                        // This extra is an int, not a String, so listeners for
                                        // BP15 must read it with getIntExtra.
                                        intent.putExtra("BP15", locationTime);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP01)) {
                                        // Tested after BP00, BPLN, BPLO and BP15, so a line that
                                        // also carries any of those never reaches this branch.
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP01);
                                        intent.putExtra("BP01", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPCM)){
                                        // BPCM is tested before BP02, so a line containing both is
                                        // broadcast only under BPCM.
                                        if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPCM);
                                        intent.putExtra("BPCM", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP02)){
                                       // BP02 comes ahead of BP03 through BP06, so when several of
                                       // them are present BP02 decides the route.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP02);
                                        intent.putExtra("BP02", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPFD)){
                                       // BPFD is checked before BP10, so text such as
                                       // "BPFD,...,BP10" is routed as BPFD.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPFD);
                                        intent.putExtra("BPFD", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP10)){
                                       // BP10 precedes BP11 to BP14, which are tested much later,
                                       // so a line with BP10 and BP12 is broadcast only under
                                       // BP10.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP10);
                                        intent.putExtra("BP10", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP03)){
                                       // BP03 is tested before BP04, BP05 and BP06.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP03);
                                        intent.putExtra("BP03", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP04)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP04);
                                        intent.putExtra("BP04", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP05)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP05);
                                        intent.putExtra("BP05", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP06)){
                                       // BP06 is the last of the low single-digit codes tested
                                       // here; BP01, BP02 and BP03 were all checked earlier.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP06);
                                        intent.putExtra("BP06", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP73)){
                                       // The chain does not follow numeric order: BP73 is tested
                                       // long before BP70 and BP72, so a line with BP73 and BP70
                                       // goes here.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP73);
                                        intent.putExtra("BP73", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP39)){
                                       // BP39 is checked early, ahead of BP38 and BP40, which
                                       // appear far below.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP39);
                                        intent.putExtra("BP39", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP04)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP04);
                                        intent.putExtra("BP04", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP49)){
                                       // BP49 precedes BP48, so a line that carries both is
                                       // handled as BP49.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP49);
                                        intent.putExtra("BP49", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP53)){
                                       // BP53 and BP54 are tested before BP52 and BP55, which come
                                       // later.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP53);
                                        intent.putExtra("BP53", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP54)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP54);
                                        intent.putExtra("BP54", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP70)){
                                       // BP70 is tested before BP69 and BP71, so it decides when
                                       // any of those also appears.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP70);
                                        intent.putExtra("BP70", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP86)){
                                       // BP86, BP87 and BP91 are tested ahead of every code from
                                       // BP11 to BP85.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP86);
                                        intent.putExtra("BP86", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPTM)){
                                       // BPTM, BPHT and BPTQ are checked in that order, right
                                       // after BP86.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPTM);
                                        intent.putExtra("BPTM", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPHT)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPHT);
                                        intent.putExtra("BPHT", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPTQ)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPTQ);
                                        intent.putExtra("BPTQ", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP87)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP87);
                                        intent.putExtra("BP87", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP91)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP91);
                                        intent.putExtra("BP91", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP11)){
                                       // BP11 starts the long run of numbered codes. Everything
                                       // tested above it, such as BP10 or BP86, takes precedence
                                       // when it also occurs in the line.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP11);
                                        intent.putExtra("BP11", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP12)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP12);
                                        intent.putExtra("BP12", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP13)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP13);
                                        intent.putExtra("BP13", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP14)){
                                       // BP15 was already tested near the top, so a line holding
                                       // BP14 and BP15 is parsed there as an interval and never
                                       // reaches here.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP14);
                                        intent.putExtra("BP14", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP15)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP15);
                                        intent.putExtra("BP15", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP16)){
                                       // BP16 through BP19 are checked one after another, each
                                       // only when no earlier code matched.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP16);
                                        intent.putExtra("BP16", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP17)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP17);
                                        intent.putExtra("BP17", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP18)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP18);
                                        intent.putExtra("BP18", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP19)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP19);
                                        intent.putExtra("BP19", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP20)){
                                       // BP20 is tested after BP19, so a line with both is routed
                                       // as BP19.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP20);
                                        intent.putExtra("BP20", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP20)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP20);
                                        intent.putExtra("BP20", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP21)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP21);
                                        intent.putExtra("BP21", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP22)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP22);
                                        intent.putExtra("BP22", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP23)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP23);
                                        intent.putExtra("BP23", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP24)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP24);
                                        intent.putExtra("BP24", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP25)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP25);
                                        intent.putExtra("BP25", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP26)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP26);
                                        intent.putExtra("BP26", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP27)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP27);
                                        intent.putExtra("BP27", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP29)){
                                       // The test moves from BP27 directly to BP29; BP28 is
                                       // declared but is not one of the tested codes.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP29);
                                        intent.putExtra("BP29", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP30)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP30);
                                        intent.putExtra("BP30", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP31)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP31);
                                        intent.putExtra("BP31", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP32)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP32);
                                        intent.putExtra("BP32", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP33)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP33);
                                        intent.putExtra("BP33", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP34)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP34);
                                        intent.putExtra("BP34", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP35)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP35);
                                        intent.putExtra("BP35", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP36)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP36);
                                        intent.putExtra("BP36", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP37)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP37);
                                        intent.putExtra("BP37", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP38)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP38);
                                        intent.putExtra("BP38", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP40)){
                                       // BP40 is reached only after BP38; BP39 was matched much
                                       // earlier.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP40);
                                        intent.putExtra("BP40", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP41)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP41);
                                        intent.putExtra("BP41", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP43)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP43);
                                        intent.putExtra("BP43", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP44)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP44);
                                        intent.putExtra("BP44", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP45)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP45);
                                        intent.putExtra("BP45", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP46)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP46);
                                        intent.putExtra("BP46", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP47)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP47);
                                        intent.putExtra("BP47", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP48)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP48);
                                        intent.putExtra("BP48", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP50)){
                                       // BP50 follows BP48, and BP49 was tested well above it.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP50);
                                        intent.putExtra("BP50", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP52)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP52);
                                        intent.putExtra("BP52", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP55)){
                                       // BP55 through BP62 are checked in numeric order from here.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP55);
                                        intent.putExtra("BP55", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP56)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP56);
                                        intent.putExtra("BP56", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP57)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP57);
                                        intent.putExtra("BP57", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP58)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP58);
                                        intent.putExtra("BP58", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP59)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP59);
                                        intent.putExtra("BP59", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP60)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP60);
                                        intent.putExtra("BP60", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP61)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP61);
                                        intent.putExtra("BP61", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP62)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP62);
                                        intent.putExtra("BP62", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP64)){
                                       // BP64 follows BP62; BP63 is not among the tested codes.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP64);
                                        intent.putExtra("BP64", str);
                                        sendBroadcast(intent);
									        }else if (str.contains(BP64)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP64);
                                        intent.putExtra("BP64", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP65)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP65);
                                        intent.putExtra("BP65", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP66)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP66);
                                        intent.putExtra("BP66", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP67)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP67);
                                        intent.putExtra("BP67", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP68)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP68);
                                        intent.putExtra("BP68", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP69)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP69);
                                        intent.putExtra("BP69", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP71)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP71);
                                        intent.putExtra("BP71", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP72)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP72);
                                        intent.putExtra("BP72", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP75)){
                                       // BP75 is followed by BP77, BP78 and BP79; BP76 is not
                                       // tested.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP75);
                                        intent.putExtra("BP75", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP77)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP77);
                                        intent.putExtra("BP77", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP78)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP78);
                                        intent.putExtra("BP78", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP79)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP79);
                                        intent.putExtra("BP79", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPVL)){
                                       // BPVL sits between BP79 and BP80, so a line with BPVL and
                                       // BP80 goes here.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPVL);
                                        intent.putExtra("BPVL", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP80)){
                                       // BP80 is reached only when none of the preceding codes,
                                       // including BPVL, appears in the line.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP80);
                                        intent.putExtra("BP80", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP81)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP81);
                                        intent.putExtra("BP81", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BP82)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP82);
                                        intent.putExtra("BP82", str);
                                        sendBroadcast(intent);
                                        }else if (str.contains(BPXL)){
                                       // BPXL, BPXY and BPJZ are tested in that order after BP82.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPXL);
                                        intent.putExtra("BPXL", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPXY)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPXY);
                                        intent.putExtra("BPXY", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPJZ)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPJZ);
                                        intent.putExtra("BPJZ", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP83)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP83);
                                        intent.putExtra("BP83", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP84)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP84);
                                        intent.putExtra("BP84", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP85)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP85);
                                        intent.putExtra("BP85", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP88)){
                                       // BP88 and BP89 follow BP85; BP86 and BP87 were tested near
                                       // the top.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP88);
                                        intent.putExtra("BP88", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP89)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP89);
                                        intent.putExtra("BP89", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP90)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP90);
                                        intent.putExtra("BP90", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP92)){
                                       // BP92 is tested after BP90; BP91 was checked much earlier.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP92);
                                        intent.putExtra("BP92", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP93)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP93);
                                        intent.putExtra("BP93", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP94)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP94);
                                        intent.putExtra("BP94", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPDF)){
                                       // BPDF is tested between BP94 and BP97.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPDF);
                                        intent.putExtra("BPDF", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP97)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP97);
                                        intent.putExtra("BP97", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPWL)){
                                       // BPWL is the last code declared in the first BP block, and
                                       // is tested just before the codes declared after the AP
                                       // block.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPWL);
                                        intent.putExtra("BPWL", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPGL)){
                                       // BPGL precedes BPGF, so a line containing both is
                                       // broadcast as BPGL.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPGL);
                                        intent.putExtra("BPGL", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPGF)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPGF);
                                        intent.putExtra("BPGF", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BP98)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BP98);
                                        intent.putExtra("BP98", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPPF)){
                                       // BPPF, BPVU, BPNS and BPWS are tested in declaration
                                       // order.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPPF);
                                        intent.putExtra("BPPF", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPVU)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPVU);
                                        intent.putExtra("BPVU", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPNS)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPNS);
                                        intent.putExtra("BPNS", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPWS)){
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPWS);
                                        intent.putExtra("BPWS", str);
                                        sendBroadcast(intent);
        }else if (str.contains(BPCD)){
                                       // The last code tested. Text that matches none of the codes
                                       // has only been logged above, and reaches neither OrderUtil
                                       // nor any broadcast.
                                       if(orderUtil!=null)
                                        orderUtil.receiverOrder(str);
                                        Intent intent = new Intent(BPCD);
                                        intent.putExtra("BPCD", str);
                                        sendBroadcast(intent);
                                        }
                    } else {
                    // Reached only for whitespace-only text; a null obj skips this log entirely.
                    Log.i(TAG, "没有数据返回不更新");
                }
            }
        } catch (Exception ee) {
            // Any exception from splitting, parsing, OrderUtil or sendBroadcast ends handling of
            // this line only. The handler keeps processing later messages.
            MyLog.i(TAG, "加载过程出现异常");
            ee.printStackTrace();
        }
        };
    };

    // Receives the outcome of each Send call, with the sent text in msg.obj. msg.what 1 counts as
    // success and any other value counts as failure.
    mhandlerSend = new Handler() {
            public void handleMessage(Message msg) {
            try {
                MyLog.i(SEND_TAG, "mhandlerSend接收到msg.what=" + msg.what);
                // A null obj makes toString throw. The catch below logs it, and the result is not
                // reported to OrderUtil.
                String order = msg.obj.toString();
                if (msg.what == 1) {
                    MyLog.i(SEND_TAG, "\n ME: " + order + "      发送成功");
                    // The literal "BP01" equals the BP01 constant's value. For such orders
                    // OrderUtil gets the stored time instead of the text: the "time" extra from
                    // the most recent intent, or null if that intent had none.
                    if(order.contains("BP01")) {
                        if(orderUtil!=null) orderUtil.sendOrderSuccess(time);
                    }else {
                        // Every other successful order is reported by its full text.
                        if(orderUtil!=null) orderUtil.sendOrderSuccess(order);
                    }
                } else {
                    MyLog.i(SEND_TAG, "\n ME: " + order + "     发送失败");
                    // Failures use the same choice as successes: stored time for BP01 orders, full
                    // text for all others.
                    if(order.contains("BP01")) {
                        if(orderUtil!=null) orderUtil.sendOrderFail(time);
                    }else {
                        if(orderUtil!=null) orderUtil.sendOrderFail(order);
                    }
                }
            }catch (Exception ee){
                // Exceptions from OrderUtil are logged and swallowed, so later send results are
                // still handled.
                MyLog.i(SEND_TAG,"加载过程出现异常");
                ee.printStackTrace();
            }
            };
    };

}

}
