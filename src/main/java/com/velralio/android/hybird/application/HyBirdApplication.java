/*
 * Sets up the app's shared services once per process when Android creates the application object,
 * wiring each library to this app through anonymous callback objects. onCreate registers host
 * settings first, then starts monitoring, location, maps, image loading, the user store, crash
 * logging, analytics, networking and payment, in that order. The callbacks given to the network,
 * analytics and log libraries call the User and BDLocationManager singletons each time they are
 * asked. They therefore report the current session and location, not values captured at startup.
 * Subclasses supply only the app name used by analytics.
 */
package com.velralio.android.hybird.application;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.crash.support.ILogSupport;
import com.dp.android.elong.crash.support.LogConfig;
import com.dp.android.elong.mantis.HostConfig;
import com.dp.android.elong.mantis.IHostConfig;
import com.velralio.android.hybird.payment.PaymentHelper;
import com.velralio.android.hybird.utils.Utils;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.process.ISessionClient;
import com.velralio.mobile.countly.ElongCountly;
import com.velralio.mobile.countly.support.CountlyConfig;
import com.velralio.mobile.countly.support.GPSPoint;
import com.velralio.mobile.countly.support.ICountlySupport;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Abstract, so each concrete app must name itself through getAppName. It runs only when declared
 * as the application class in the manifest.
 */
public abstract class HyBirdApplication extends Application {

    public static final String TAG = "HyBirdApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because initNetConfig later reads the API key back through
        // HostConfig.getHostConfig(), which returns the config registered here.
        initHostConfig();
        /** nbs initialize **/
        NBSAppAgent.setLicenseKey("NBS_LICENSE_KEY_PLACEHOLDER").withLocationServiceEnabled(true)
                .start(this);

        // Location is initialised before the log and analytics setup, whose callbacks read
        // BDLocationManager fields such as mCurrentLocation, mCityName and mAddressName.
        BDLocationManager.getInstance().init(this);
        SDKInitializer.initialize(this);
        // ImageLoader is a process-wide singleton, so the settings built by initImageLoader apply
        // to every later ImageLoader.getInstance() caller.
        ImageLoader.getInstance().init(initImageLoader());
        // User is initialised before the three init methods below, whose callbacks call
        // User.getInstance() for the session token, card number, phone number and login state.
        User.init(this);
        initLogWriter();
        initCountly();
        initNetConfig();
        PaymentHelper.initPayment(this);
    }

    /**
     * Gives the network layer this context, the API key stored in HostConfig, and a session client
     * it can query.
     */
    private void initNetConfig() {
        NetConfig.init(this);
        NetConfig.setApiKey(HostConfig.getHostConfig().getAPIKey());
        // The client fetches the device id and session token on each call, so a login or logout
        // after startup is reflected. Latitude and longitude are fixed at 0, and the channel and
        // trace fields return null.
        NetConfig.setSessionClient(new ISessionClient() {

            @Override
            public String getDeviceId() {
                return Utils.getDeviceID(HyBirdApplication.this);
            }

            @Override
            public double getLatitude() {
                return 0;
            }

            @Override
            public double getLongitude() {
                return 0;
            }

            @Override
            public String getSession() {
                return User.getInstance().getSessionToken();
            }

            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public String getChanneldId() {
                return null;
            }

            @Override
            public String getInnerFrom() {
                return null;
            }

            @Override
            public String getMvtInfo() {
                return null;
            }

            @Override
            public String getOuterFrom() {
                return null;
            }

            @Override
            public String getUserTraceId() {
                return null;
            }
        });
    }

    /**
     * Thread priority is 3 (NORM_PRIORITY 5 minus 2). The memory cache holds 2 * 1024 * 1024 =
     * 2,097,152 bytes of weakly held bitmaps, with only one size kept per image. Disk files are
     * named by an MD5 hash, and LIFO makes the most recently queued image load first.
     */
    private ImageLoaderConfiguration initImageLoader() {
        return new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(2 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .build();

    }

    /**
     * Registers fixed host settings with HostConfig: crash and debug flags false, no wechat key, a
     * constant analytics root text, a container id of 0, and the API key that initNetConfig passes
     * on.
     */
    private void initHostConfig() {
        HostConfig.initHostConfig(new IHostConfig() {

            @Override
            public boolean isCrashDefaulUnChecked() {
                return false;
            }

            @Override
            public boolean isDebugOn() {
                return false;
            }

            @Override
            public String getWechatKey() {
                return null;
            }

            @Override
            public String getCountlyRootText() {
                return "contly";
            }

            // The setter discards its argument, so getCountlyRootText keeps returning the same
            // constant text.
            @Override
            public void setCountlyRootText(String rootText) {

            }

            @Override
            public String getAPIKey() {
                return "API_KEY_PLACEHOLDER";
            }

            @Override
            public int getIndexContainerId() {
                return 0;
            }

        });
    }

    /**
     * Builds the analytics config from the subclass's app name, the server URL in AppConstants,
     * this app's key and a support callback. It then turns debug off, sets client type 3 and hands
     * the config to ElongCountly.init.
     */
    private void initCountly() {
        CountlyConfig countlyConfig = new CountlyConfig(this, getAppName(),
                AppConstants.SERVER_URL,
                "COUNTLY_APP_KEY_PLACEHOLDER", new ICountlySupport() {

                    @Override
                    public String getBizChannel() {
                        return null;
                    }

                    @Override
                    public String getDeviceId() {
                        return Utils.getDeviceID(HyBirdApplication.this);
                    }

                    @Override
                    public User getUser() {
                        return User.getInstance();
                    }

                    @Override
                    public String getPushId() {
                        return Utils.getPushIDFromLocal();
                    }

                    @Override
                    public boolean isNeedWriteCountlyDataToLocaltxt() {
                        return false;
                    }

                    @Override
                    public GPSPoint getGPSPoint() {
                        // Converts the current map-SDK location on every call. Any exception
                        // during conversion is swallowed, and null is returned then, as it is for
                        // a null conversion result.
                        try {
                            com.velralio.android.hybird.entity.GPSPoint pointFromBaidu =
                                    Utils.convertBaidu2GPS(BDLocationManager.getInstance().mCurrentLocation,
                                            false);
                            if (pointFromBaidu != null) {
                                // The converted point is an entity class from this app, so its
                                // latitude and longitude are copied into the analytics library's
                                // own GPSPoint type.
                                return new GPSPoint(pointFromBaidu.getLatitude(),
                                        pointFromBaidu.getLongitude());
                            }
                        } catch (Exception e) {

                        }
                        return null;
                    }

                });
        countlyConfig.setDebug(false);
        countlyConfig.setClientType(3);
        ElongCountly.init(countlyConfig);
    }

    /**
     * Supplies the app name placed in the CountlyConfig.
     */
    protected abstract String getAppName();

    /**
     * Registers callbacks the crash log writer can query for location, session and user details,
     * then builds and applies a LogConfig.
     */
    private void initLogWriter() {
        LogWriter.init(this, new ILogSupport() {

            @Override
            public String getAddressName() {
                return BDLocationManager.getInstance().mAddressName;
            }

            @Override
            public String getCityName() {
                return BDLocationManager.getInstance().mCityName;
            }

            @Override
            public double getLatitude() {
                // mCurrentLocation is dereferenced only when isLocateSuccess() reports true;
                // otherwise 0 is returned. getLongitude below follows the same rule.
                return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager
                        .getInstance().mCurrentLocation.getLatitude() : 0;
            }

            @Override
            public double getLongitude() {
                return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager
                        .getInstance().mCurrentLocation.getLongitude() : 0;
            }

            @Override
            public String getPluginsVersionInfo() {
                return null;
            }

            @Override
            public String getSessionToken() {
                return User.getInstance().getSessionToken();
            }

            @Override
            public Activity getTopActivity() {
                return Utils.getTopActivity();
            }

            @Override
            public long getUserCardNo() {
                return User.getInstance().getCardNo();
            }

            @Override
            public String getUserPhoneNo() {
                return User.getInstance().getPhoneNo();
            }

            @Override
            public boolean isLocateSuccess() {
                return BDLocationManager.getInstance().isLocateSuccess();
            }

            @Override
            public boolean isLogin() {
                return User.getInstance().isLogin();
            }

            @Override
            public String getDeviceId() {
                // Returns null here, whereas the network and analytics callbacks get the device id
                // from Utils.getDeviceID.
                return null;
            }

            @Override
            public String getNewApiKey() {
                return "NEW_API_KEY_PLACEHOLDER";
            }

        });
        // Debug is on and auto-test off. The monitor and HTTP-exception flags copy AppConstants,
        // and WRITE_LOG_TO_WHERE is set to 3 before the config goes to LogWriter.config.
        LogConfig config = new LogConfig();
        config.openAutoTest = false;
        config.openDebug = true;
        config.openMonitor = AppConstants.isMonitor;
        config.openSendHttpException = AppConstants.isSendHttpsExceptionOpen;
        config.WRITE_LOG_TO_WHERE = 3;
        LogWriter.config(config);
    }
}
