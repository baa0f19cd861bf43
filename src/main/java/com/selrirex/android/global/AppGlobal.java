/*
 * Process-wide singleton holding app state: version info, the first-run flag, configuration, the
 * selected school, the login account, user details and the board list. Values live in memory and
 * can be persisted as JSON or flags in GlobalDataCache; the school choice is also recorded in a
 * greenDAO browse-history table. setContext must be called before init or any preference access,
 * since both read the application context. Changes to user details and the school are broadcast on
 * RxBus, and saveState/restoreState carry the session through an Android Bundle.
 */
package com.selrirex.android.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.selrirex.android.ActivityRegistry;
import com.selrirex.android.db.DatabaseManager;
import com.selrirex.android.db.SchoolBrowseHistory;
import com.selrirex.android.db.SchoolBrowseHistoryDao;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.ConfigData;
import com.selrirex.android.domain.LoginInfo;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.wrapper.SchoolBasicInfoHolder;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.util.GlobalDataCache;
import com.selrirex.android.util.JsonUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.util.UserInfoCache;
import com.yeung.log.AppLogger;
import com.yeung.util.RxBus;
import com.yeung.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;

public class AppGlobal {

    private boolean initialized = false;    // 标识预加载时用的信息是否初始化完毕了
    private boolean hasUpdate;

    private String versionName;
    private long versionCode;
    /**
     * Defaults to true until loadPreferences reads the stored flag.
     */
    private boolean firstRun = true;

    private ConfigData configData;
    private SchoolBasicInfoResult schoolInfo;
    private LoginInfo loginInfo;
    private UserDetailInfo userDetailInfo;
    private ArrayList<BoardBasicInfo> boardList;

    private Activity currentActivity;
    private Context appContext;

    private GlobalDataCache prefs;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile AppGlobal instance = null;

    private AppGlobal() {
    }

    public static AppGlobal getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AppGlobal.class) {
                if (instance == null) {
                    instance = new AppGlobal();
                }
            }
        }
        return instance;
    }

    private GlobalDataCache getPrefs() {
        // Created lazily from appContext; reset() nulls it so a fresh context gets a fresh cache
        // handle.
        if (prefs == null)
            prefs = GlobalDataCache.getInstance(appContext);
        return prefs;
    }

    /**
     * 预初始化一些数据
     */
    public synchronized void init() {
        // Runs at most once until reset. Version info must load first because loadPreferences
        // compares against versionCode.
        if (!initialized) {
            loadVersionInfo();
            loadPreferences();
            initialized = true;
        }
    }

    /**
     * 加载持久化属性
     */
    private synchronized void loadPreferences() {
        hasUpdate = getPrefs().getBoolean("has_update", false);
        firstRun = getPrefs().getBoolean("isFirstRun", true);

        //检查版本号判断是否更新了apk
        if (!firstRun) {
            long storedVersion = getPrefs().getLong("version", 0);
            if (versionCode != storedVersion) {
                firstRun = true;
                getPrefs().putLong("version", versionCode);
                getPrefs().putBoolean("isFirstRun", true);
            }
        }
        else{
            // On a genuine first run, this records the current version so the next launch compares
            // against it.
            getPrefs().putLong("version", versionCode);
        }
    }

    public boolean isInitialized(){
        return initialized;
    }

    /**
     * 获得程序版本信息
     */
    private void loadVersionInfo() {
        try {
            // Without setContext this throws NullPointerException, which is caught and logged,
            // leaving versionName null and versionCode 0.
            String pkName = appContext.getPackageName();
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(pkName, 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        }
        catch (Exception ex) {
            AppLogger.log("Global loadVersionInfo(...) err|" + ex.toString(), ex);
        }
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public String getVersionName() {
        // Retries the lookup each time versionName is still null, for example when init ran before
        // setContext.
        if (versionName == null) {
            loadVersionInfo();
        }
        return versionName;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setContext(Context context) {
        // Keeps only the application context so the singleton does not hold an activity.
        this.appContext = context.getApplicationContext();
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public ArrayList<BoardBasicInfo> getBoardList() {
        return boardList;
    }

    public void setBoardList(ArrayList<BoardBasicInfo> boardList) {
        this.boardList = boardList;
    }

    /**
     * 从保存的状态中恢复全局数据
     */
    public void restoreState(Bundle savedInstanceState) {
        // Skipped while a session is live, so restored values never overwrite the current user;
        // init also runs here if it has not yet.
        if (!isLoggedIn()) {
            if (!initialized) {
                init();
            }
            if (savedInstanceState != null) {
                AppLogger.log("Global onRestoreInstanceState(Bundle savedInstanceState) savedInstanceState=" + savedInstanceState.toString());
                boardList = savedInstanceState.getParcelableArrayList("board_list");

                //设置配置信息
                ConfigData cd = savedInstanceState.getParcelable("configure");
                if (cd != null) {
                    // Passing false keeps restored values in memory only; they are not written
                    // back to preferences.
                    setConfigData(cd, false);
                }

                //获得登录用户账号
                LoginInfo user = savedInstanceState.getParcelable("key_login_user");

                if (user != null) {
                    //设置登录用户账号
                    setLoginInfo(user, false);

                    //获得登录用户的详细信息
                    UserDetailInfo uInfo = savedInstanceState.getParcelable("key_user_info");
                    //设置登录用户的详细信息
                    if (uInfo != null) {
                        // User details are restored only alongside a login account, matching how
                        // saveState writes them as a pair.
                        setUserDetailInfo(uInfo, false);
                    }
                }
            }
            else {
                AppLogger.log("Global onRestoreInstanceState(Bundle savedInstanceState)");
            }
        }
    }

    /**
     * 备份临时属性信息,用于还原
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            AppLogger.log("Global onSaveInstanceState(Bundle outState) outState=" + outState.toString());
            // The board list and configuration are saved whether or not a user is logged in;
            // account data is saved only when isLoggedIn holds.
            outState.putParcelableArrayList("board_list", boardList);
            //设置配置信息
            outState.putParcelable("configure", configData);
            //用户账号
            if (isLoggedIn()) {
                //获得登录用户
                outState.putParcelable("key_login_user", loginInfo);
                //获得登录用户的详细信息
                outState.putParcelable("key_user_info", userDetailInfo);

            }
        }
        else {
            AppLogger.log("Global onSaveInstanceState(Bundle outState)");
        }
    }

    public ConfigData getConfigData() {
        // Falls back to the JSON persisted by setConfigData(..., true) and stays null when nothing
        // was saved.
        if (configData == null) {
            String text = getPrefs().getString("configure", "");
            if (!StringUtil.isEmpty(text)) {
                configData = JsonUtils.fromJson(text, ConfigData.class);
            }
        }
        return configData;
    }

    public void setConfigData(ConfigData configData, boolean saving) {
        this.configData = configData;
        if (saving) {
            getPrefs().putString("configure", JsonUtils.toJson(configData));
        }
    }

    public void setFirstRun(boolean first) {
        getPrefs().putBoolean("isFirstRun", first);
        this.firstRun = first;
    }

    public SchoolBasicInfoResult getSchoolInfo() {
        if (schoolInfo == null) {
            // Read before the appContext check; it is 0 when nobody is logged in, which disables
            // the user filter below.
            long uid = getUid();
            if (appContext != null) {
                DatabaseManager databaseManager = null;
                try {
                    //检测本地数据缓存
                    databaseManager = new DatabaseManager(appContext);
                    QueryBuilder<SchoolBrowseHistory> query = databaseManager.getDaoSession().getSchoolBrowseHistoryDao().queryBuilder();
                    // With a uid, only that user's history counts; otherwise the newest row of any
                    // user is taken.
                    if (uid > 0)
                        query.where(SchoolBrowseHistoryDao.Properties.uid.eq(uid));
                    // Sorting by updateTime descending with limit 1 picks the most recently chosen
                    // school.
                    SchoolBrowseHistory history = query
                            .limit(1)
                            .orderDesc(SchoolBrowseHistoryDao.Properties.updateTime)
                            .unique();

                    if (history != null) {
                        schoolInfo = UiUtils.toSchoolInfo(history.getSchool());
                    }

                }
                catch (Exception ex) {
                    AppLogger.log("Global getCurSchoolBasicInfo(...) err|" + ex.toString(), ex);
                }
                finally {
                    // Closed in finally so the database is released whether the query succeeds or
                    // throws.
                    if (databaseManager != null) {
                        databaseManager.close();
                    }
                }
            }

            // With no history row or no context, the configuration's default school is used
            // instead.
            if (schoolInfo == null) {
                schoolInfo = getConfigData().getDefaultSchoolInfo();
            }
        }
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolBasicInfoResult schoolInfo) {
        // Ignores null and re-selection of the same school id, so neither a database write nor an
        // event happens then.
        if (schoolInfo != null && (this.schoolInfo == null || this.schoolInfo.getId() != schoolInfo.getId())) {
            this.schoolInfo = schoolInfo;

            //更新本地缓存
            long uid = getUid();
            DatabaseManager databaseManager = null;
            if (appContext != null) {
                try {
                    //检测本地数据缓存
                    databaseManager = new DatabaseManager(appContext);
                    SchoolBrowseHistoryDao dao = databaseManager.getDaoSession().getSchoolBrowseHistoryDao();
                    QueryBuilder<SchoolBrowseHistory> query = dao.queryBuilder();

                    // The lookup key mirrors getSchoolInfo: per user when logged in, by school id
                    // alone otherwise.
                    if (uid > 0) {
                        query.where(SchoolBrowseHistoryDao.Properties.uid.eq(uid),
                                SchoolBrowseHistoryDao.Properties.schoolId.eq(schoolInfo.getId()));
                    } else {
                        query.where(SchoolBrowseHistoryDao.Properties.schoolId.eq(schoolInfo.getId()));
                    }

                    SchoolBrowseHistory sbh = query
                            .limit(1)
                            .orderDesc(SchoolBrowseHistoryDao.Properties.updateTime)
                            .unique();

                    // A new row gets a creation date; an existing one keeps it and only its update
                    // date is refreshed, which moves it to the top for getSchoolInfo.
                    if (sbh == null) {
                        sbh = new SchoolBrowseHistory();
                        sbh.setCreatedDate(Calendar.getInstance().getTime());
                    }
                    sbh.setUserId(uid);
                    sbh.setUpdatedDate(Calendar.getInstance().getTime());
                    // Stores the school record through its own DAO and links the saved entity to
                    // the history row.
                    sbh.setSchool(UiUtils.saveSchoolInfo(databaseManager.getDaoSession().getSchoolBasicInfoDao(), schoolInfo));

                    dao.insertOrReplace(sbh);
                }
                catch (Exception ex) {
                    AppLogger.log("Global getCurSchoolBasicInfo(...) err|" + ex.toString(), ex);
                }
                finally {
                    if (databaseManager != null) {
                        databaseManager.close();
                    }
                }

                // Broadcast after the write attempt, even if that attempt failed and was logged,
                // but only when a context exists.
                RxBus.getInstance().post(new SchoolBasicInfoHolder(schoolInfo));
            }
        }
    }

    public void logout(boolean clear) {
        // clear decides whether to return to the login screen; the session is cleared either way.
        clearSessionAndRedirect(clear, true);
    }

    public long getParentSchoolId(){
        // Depends on getSchoolInfo resolving a school, either from history or from the configured
        // default.
        return getSchoolInfo().getParentId();
    }

    public LoginInfo getLoginInfo() {
        return loadLoginInfo(false);
    }

    public long getUid() {
        // A uid of 0 stands for no logged-in user; both login and detail info must be present.
        return isLoggedIn() ? loginInfo.getUid() : 0;
    }

    public LoginInfo loadLoginInfo(boolean ignoreCache) {
        // Passing true parses the persisted JSON and returns a new object without updating the
        // in-memory loginInfo. With no saved JSON, it falls back to memory.
        if (ignoreCache) {
            String cachedLoginInfo = getPrefs().getString("key_login_user", "");
            if (!StringUtil.isEmpty(cachedLoginInfo)) {
                return JsonUtils.fromJson(cachedLoginInfo, LoginInfo.class);
            }
        }
        return loginInfo;
    }

    public void clearLoginState() {
        loginInfo = null;
        userDetailInfo = null;
        // Subscribers receive a holder with null to signal logout.
        RxBus.getInstance().post(new UserDetailHolder(null));

        getPrefs().remove("key_user_info");
        getPrefs().remove("key_login_user");
    }

    public void setLoginInfo(LoginInfo user, boolean savingState) {
        this.loginInfo = user;
        if (savingState) {
            getPrefs().putString("key_login_user", JsonUtils.toJson(user));
        }
    }

    public UserDetailInfo getUserDetailInfo() {
        return loadUserDetailInfo(false);
    }

    public UserDetailInfo loadUserDetailInfo(boolean ignoreMemory) {
        // Same pattern as loadLoginInfo: the persisted copy is parsed but not stored back in
        // memory.
        if (ignoreMemory) {
            String json = getPrefs().getString("key_user_info", "");
            if (!StringUtil.isEmpty(json)) {
                return JsonUtils.fromJson(json, UserDetailInfo.class);
            }
        }
        return userDetailInfo;
    }

    public void setUserDetailInfo(UserDetailInfo info, boolean savingState) {
        this.userDetailInfo = info;
        if (savingState) {
            getPrefs().putString("key_user_info", JsonUtils.toJson(info));
            // Persisting also refreshes the user cache; the RxBus event below is posted in both
            // cases.
            UserInfoCache.cacheUsers(info);
        }

        RxBus.getInstance().post(new UserDetailHolder(info));
    }

    public boolean isLoggedIn() {
        // Both halves are needed, so a login account without details still counts as logged out.
        return loginInfo != null && userDetailInfo != null;
    }

    public void clearSessionAndRedirect(boolean reLogin, boolean clearSession) {
        //清除登陆用户信息
        clearLoginState();

        // The redirect needs both a context and reLogin. Registered activities are finished first
        // so login opens on a cleared stack.
        if (appContext != null && reLogin) {
            ActivityRegistry.finishAll();
            if (currentActivity != null) {
                Activity activity = currentActivity;
                // NEW_TASK and CLEAR_TOP let login start as the root of a task after the other
                // activities were finished.
                LoginActivity_.intentBuilder(activity)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
                // Replaces the default transition with a fade for this start.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    public void reset() {
        loginInfo = null;
        userDetailInfo = null;
        appContext = null;
        currentActivity = null;
        prefs = null;
        // Dropping the static instance makes the next getInstance build a new object, on which
        // setContext and init must be called again.
        instance = null;
    }
}
