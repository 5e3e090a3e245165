/*
 * Sets up process-wide services before any component starts. attachBaseContext records the
 * singleton, installs MultiDex, opens the greenDAO session and builds the dependency component
 * that hands that session to AppModule. onCreate then takes AppConfig from the component and
 * stores the device's MAC address. The class also tracks live activities so exitApp can finish
 * them and kill the process. It offers lookups for a local IPv4 address and an interface's
 * hardware address.
 */
package com.melmebex.hospitalads.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.store.ConfigStore;
import com.melmebex.hospitalads.common.component.AppComponent;
import com.melmebex.hospitalads.common.component.AppComponentImpl;
import com.melmebex.hospitalads.common.inject.AppModule;
import com.melmebex.hospitalads.common.inject.HttpModule;
import com.melmebex.hospitalads.common.model.http.entity.DaoMaster;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;
import com.melmebex.hospitalads.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.greendao.database.Database;

public class HospitalAdsAPP extends Application {
    private AppComponent appComponent;

    public static final String DB_NAME

            = "appdata";
    public static final String DB_NAME_ENCRYPTED = "appdataEncrypted";
    public static final String DB_SECRET = "YOUR_DB_SECRET";
    private DaoSession daoSession;
    private static HospitalAdsAPP instance;

    private Set<Activity> activities;
    AppConfig config;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must precede initDatabase, which reaches the application through get(); before this line
        // get() returns null.
        instance = this;
        MultiDex.install(this);
        LogUtil.disableLogging();
        // Must run before the component is built below, since AppModule receives daoSession, which
        // is null until this call.
        initDatabase();
        //初始化 配置仓
        ConfigStore.getInstance().init(base);

        // 加载AppModule参数
        appComponent = AppComponentImpl.builder()
                .appModule(new AppModule(instance,daoSession))
                .httpModule(new HttpModule())
                .build();
    }

    private void initDatabase() {
        Database db = new DaoMaster.DevOpenHelper(HospitalAdsAPP.get(), DB_NAME, null).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // attachBaseContext has already run at this point, so appComponent is built.
        config = appComponent.getAppConfig();

        // A stored address wins. Otherwise the hardware lookup runs, and its result, including the
        // fixed fallback string, is persisted and reused on later starts.
        String devId = getMacAddressByCache(config);
        config.setMacAddress(devId);
    }


    /**
     * 获取Application
     */
    public static synchronized HospitalAdsAPP get() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return this.appComponent;
    }

    public AppConfig getConfig() {
        return this.config;
    }

    public void addActivity(Activity activity) {
        // The set is created on first registration, and removeActivity and exitApp treat a null
        // set as having no activities.
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public void exitApp() {
        if (null != activities) {
            // Finishes each registered activity before killing the process; the set itself is not
            // emptied.
            synchronized (this) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Scans interfaces in enumeration order and returns the first non-loopback address whose text
     * has no colon, which excludes IPv6 literals. It returns null when none qualifies or the
     * interfaces cannot be listed.
     */
    public InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                // 是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();
                // 得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                // 得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Resetting ip to null on rejection matters, because otherwise an interface's
                    // last rejected address would stop the outer loop as if it had matched.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(":"))
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return ip;
    }

    /**
     * 获取 mac地址 获取失败返回 02:00:00:00:00:00
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    public String getMacAddress() {
        StringBuffer macAddress = new StringBuffer();
        try {
            // Tries eth1 and then wlan0. If neither exists, or listing throws, the fixed fallback
            // string is returned.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:00";
            }
            byte[] address = networkInterface.getHardwareAddress();
            for (byte b : address) {
                // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A and 0x1B
                // build "0A:1B:". The step below then trims that to "0A:1B".
                macAddress.append(String.format("%02X:", b));
            }

            // Guards the trim for an interface whose hardware address is empty.
            if (macAddress.length() > 0) {
                macAddress.deleteCharAt(macAddress.length() - 1);
            }

            return macAddress.toString();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 从数据仓获取mac地址
     */
    public String getMacAddressByCache(AppConfig config) {
        return TextUtils.isEmpty(config.getMacAddress()) ? getMacAddress() : config.getMacAddress();
    }

    private String readEthernetMac() {

        BufferedReader bufferedReader = null;
        String input;
        try {
            bufferedReader = new BufferedReader(new FileReader("sys/class/net/eth0/address"));
            input = bufferedReader.readLine();
            return input;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


}
