/*
 * Shows the logged-in user's profile and lets each field be edited locally: avatar, nick name,
 * description, sex, birthday and visibility. Only the changed fields are then sent through the
 * presenter. User details from the presenter and from RxBus both land in showUserDetail, which
 * refills the fields and clears the modified flag. Every edit path (switch, pickers, edit-screen
 * results, avatar list in a) updates one field, then calls updateDirtyState. That method compares
 * against the stored detail and refreshes the menu, so a save item appears only while something
 * differs. The screen also measures and clears the image cache off the main thread.
 */
package com.selrirex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.c_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.selrirex.android.R;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.base.BaseToolbarLoadViewActivity;
import com.selrirex.android.domain.EditTextConfig;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.UserInfoView;
import com.selrirex.android.presenter.UserInfoPresenter;
import com.selrirex.android.presenter.UserProfilePresenter;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.ToastUtil;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.yalantis.ucrop.model.AspectRatio;
import com.yeung.util.FileSizeUtil;
import com.yeung.util.RxBus;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.pickerview.DateTimePicker;
import com.yeung.widget.pickerview.OptionPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseToolbarLoadViewActivity
    implements c_2.a_2, UserInfoView, Action1 {
  @ViewById CircleImageView avatarView;
  @ViewById TextView nickNameView;
  @ViewById TextView uidView;
  @ViewById TextView sexView;
  @ViewById TextView birthdayView;
  @ViewById TextView descriptionView;
  @ViewById TextView cacheSizeView;
  @ViewById MaterialProgressBar progressBar;
  @ViewById Switch visibleSwitch;

  @Bean(UserProfilePresenter.class) UserInfoPresenter presenter;

  private OptionPicker<String> sexPicker;
  private DateTimePicker birthdayPicker;

  /**
   * These working copies start from the last shown detail and change with each edit; saveUserInfo
   * and updateDirtyState compare them with the stored detail.
   */
  private String avatarUrl;
  private String nickName;
  private String description;
  private int sex;
  private int visible;
  private long birthday;
  /**
   * True while any working field differs from the stored detail; it decides whether the save item
   * is shown and whether back asks to save.
   */
  private boolean modified = false;

  /**
   * The bus subscription in onViewsReady asks only for UserDetailHolder events, which is what this
   * cast expects.
   */
  @Override public void call(Object o) {
    onUserUpdated((UserDetailHolder) o);
  }

  @Override public void initViews() {
    super.initViews();
    visibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 1 hides the posts from others (UserInfoActivity shows them only for 0), matching the value compared with detail.getVisible().
        visible = isChecked ? 1 : 0;
        updateDirtyState();
      }
    });
  }

  @Override public void onViewsReady() {
    super.onViewsReady();
    // Logged-out users get an empty view with a login action. The bus subscription and cache size
    // below are set up either way, so a later login event can still fill the screen.
    if (!AppGlobal.getInstance().isLoggedIn()) {
      showEmptyWithRetry(context.getString(R.string.not_is_login),
          context.getString(R.string.go_login));
    } else {
      requestUserInfo();
    }
    SubscriptionManager.add(this,
        RxBus.getInstance().toObservable(UserDetailHolder.class).subscribe(this));
    loadCacheSize();
  }

  private void loadCacheSize() {
    // The visible bar doubles as a busy flag: the clear-cache click refuses to act while it shows.
    progressBar.setVisibility(View.VISIBLE);
    SubscriptionManager.add(this, Observable.create(new Observable.OnSubscribe<Long>() {
      @Override public void call(Subscriber<? super Long> subscriber) {
        subscriber.onStart();
        subscriber.onNext(ToastUtil.getCacheSize());
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override public void call(Long size) {
            progressBar.setVisibility(View.GONE);
            cacheSizeView.setText(FileSizeUtil.formatSize(size));
          }
        }));
  }

  private void clearCache() {
    showProgress("");
    // The disk cache is cleared on an io thread. Afterwards the size label is blanked rather than
    // recomputed, and a success toast is shown.
    SubscriptionManager.add(this, Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onStart();
        // The image cache is Glide's disk cache (GlideConfiguration): Glide empties it.
        Glide.get(context).clearDiskCache();
        subscriber.onNext(ToastUtil.isCacheExists());
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean cacheExists) {
            hideProgress();
            cacheSizeView.setText("");
            showToast(R.string.clear_cache_succeed);
          }
        }));
  }

  @Click({ R.id.layoutHead, R.id.layoutName, R.id.layoutDescription, R.id.layoutSex,
      R.id.layoutBirthday, R.id.layoutClearCache, R.id.layoutAbout, R.id.btnLogOut })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layoutHead:
        c_2.a((Context) this)
            .a(0, new AspectRatio(null, 1.0F, 1.0F))
            .a()
            .b(this);
        break;
      case R.id.layoutName:
        // Nick name edits must be non-empty, one line and at most 12 characters. Request code 100
        // routes the result back to nickName in onActivityResult.
        EditTextConfig config = new EditTextConfig();
        config.setCheckEmpty(true);
        config.setEmptyTip(getString(R.string.nick_name_not_is_null));
        config.setMaxLines(1);
        config.setMaxLength(12);
        config.setText(nickNameView.getText().toString());
        EditTextActivity_.intent(this)
            .extra("key_config", config)
            .extra("key_title", getString(R.string.nick_name))
            .startForResult(100);
        break;
      case R.id.layoutDescription:
        // Description edits must be non-empty and at most 30 characters, with no line limit.
        // Request code 101 routes the result to description.
        EditTextConfig descConfig = new EditTextConfig();
        descConfig.setCheckEmpty(true);
        descConfig.setEmptyTip(getString(R.string.description_sign_not_is_null));
        descConfig.setMaxLength(30);
        descConfig.setMaxLines(Integer.MAX_VALUE);
        descConfig.setText(descriptionView.getText().toString());
        EditTextActivity_.intent(this)
            .extra("key_config", descConfig)
            .extra("key_title", getString(R.string.description_sign))
            .startForResult(101);
        break;
      case R.id.layoutSex:
        sexPicker.show();
        break;
      case R.id.layoutBirthday:
        birthdayPicker.show();
        break;
      case R.id.layoutClearCache:
        // While loadCacheSize is still running, clearing is refused with a wait toast.
        if (progressBar.getVisibility() == View.VISIBLE) {
          showToast(R.string.please_wait);
          return;
        }
        UiUtils.createDialogBuilder(this)
            .content(R.string.clear_cache_tip)
            .positiveText(R.string.yes)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override public void onClick(@NonNull MaterialDialog dialog,
                  @NonNull DialogAction which) {
                clearCache();
              }
            })
            .negativeText(R.string.no)
            .show();
        break;
      case R.id.layoutAbout:
        // The about page URL comes from the global config flags.
        WebActivity_.intent(this)
            .extra("key_title", getString(R.string.about_us))
            .extra("key_url",
                AppGlobal.getInstance().getConfigData().getFlags().getAboutUsUrl())
            .start();
        break;
      case R.id.btnLogOut:
        confirmLogout();
        break;
    }
  }

  private void requestUserInfo() {
    // The login check is repeated because this path can be reached apart from onViewsReady; the
    // uid comes from the globally held user detail.
    if (!AppGlobal.getInstance().isLoggedIn()) {
      showEmptyWithRetry(context.getString(R.string.not_is_login),
          context.getString(R.string.go_login));
    } else {
      long uid = AppGlobal.getInstance().getUserDetailInfo().getUid();
      presenter.loadInfo(uid);
    }
  }

  private void confirmLogout() {
    // Logout runs only after the user confirms with the positive button.
    UiUtils.createDialogBuilder(this)
        .content(R.string.logout_tip)
        .positiveText(R.string.yes)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog,
              @NonNull DialogAction which) {
            AppGlobal.getInstance().logout(false);
          }
        })
        .negativeText(R.string.no)
        .show();
  }

  @Override public void showUserDetail(UserDetailInfo data) {
    // Every stored detail that arrives (the first load, the server's answer, a save) is shown.
    // modified is reset because every field now equals the loaded values.
    hideLoading();
    // Together with invalidateOptionsMenu below, this removes the save item because the fields are
    // about to equal the loaded values.
    modified = false;
    invalidateOptionsMenu();
    // The small image URL is the value later compared in updateDirtyState and saveUserInfo.
    avatarUrl = data.getHeadImg().getImgSmallUrl();
    GlideUtils.loadHead(this, avatarUrl).dontAnimate().into(avatarView);
    nickName = data.getNickName();
    nickNameView.setText(nickName);
    description = data.getDescription();
    descriptionView.setText(description);
    visible = data.getVisible();
    uidView.setText(String.valueOf(data.getUid()));
    // Both pickers are rebuilt on every call, so each newly shown detail also resets their
    // selection.
    initSexPicker(data.getSex());
    initBirthdayPicker(data.getBirthday());
    // Last: its listener compares every field with the stored detail.
    visibleSwitch.setChecked(visible == 1);
  }

  /**
   * sex keeps the raw argument, while the return value is the value of the Gender it maps to.
   * Anything other than MAN or WOMEN gets the secrecy label.
   */
  private int applySex(int value) {
    sex = value;
    Gender gender = Gender.fromValue(value);
    switch (gender) {
      case MAN:
        sexView.setText(R.string.man);
        break;
      case WOMEN:
        sexView.setText(R.string.women);
        break;
      default:
        sexView.setText(R.string.secrecy);
        break;
    }
    return gender.getValue();
  }

  private void initSexPicker(int value) {
    int sexValue = applySex(value);
    sexPicker = new OptionPicker<>(this);
    sexPicker.setTitle(getString(R.string.select_sex));
    ArrayList<String> items = new ArrayList<>();
    items.add(getString(R.string.man));
    items.add(getString(R.string.women));
    // The picker index is passed straight to applySex as the sex value, so this item order must
    // match the Gender values.
    sexPicker.setItems(items);
    sexPicker.setCyclic(false);
    sexPicker.setCancelable(true);
    sexPicker.setOnOptionsSelectListener(new OptionPicker.OnOptionsSelectListener() {
      @Override public void onOptionsSelect(int options1, int option2, int options3) {
        applySex(options1);
        updateDirtyState();
      }
    });
    // When the mapped gender is ALL, the picker keeps its default selection; otherwise the stored
    // value doubles as the item index.
    if (sexValue != Gender.ALL.getValue()) {
      sexPicker.setSelectOptions(sexValue);
    }
  }

  private void initBirthdayPicker(long data) {
    birthday = data;
    final SimpleDateFormat dateFormat =
        new SimpleDateFormat(getString(R.string.year_month_day), Locale.CHINA);
    Date date = new Date(data);
    // A value of zero or less counts as no birthday and leaves the label empty.
    if (data <= 0) {
      birthdayView.setText("");
    } else {
      birthdayView.setText(dateFormat.format(date));
    }

    int currYear = Calendar.getInstance().get(Calendar.YEAR);
    birthdayPicker = new DateTimePicker(context, DateTimePicker.Type.YEAR_MONTH_DAY);
    birthdayPicker.setCancelable(true);
    // For a current year Y, selectable years run from Y-100 to Y-10.
    birthdayPicker.setRange(currYear - 100, currYear - 10);
    birthdayPicker.setTitle(getString(R.string.select_birthday));
    birthdayPicker.setTime(date);
    birthdayPicker.setOnTimeSelectListener(new DateTimePicker.OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date) {
        // The chosen date is kept as epoch milliseconds, the same unit compared with
        // detail.getBirthday().
        birthday = date.getTime();
        birthdayView.setText(dateFormat.format(date));
        updateDirtyState();
      }
    });
  }

  /**
   * The post and reply callbacks of UserInfoView have no role on this screen, so they do nothing.
   */
  @Override public void showPostsLoading() {
  }

  @Override public void showPostsError(String message) {

  }

  @Override public void showPosts(List<PostBasicInfoResult> postBasicInfoResults) {
    // not impl
  }

  @Override public void showRepliesLoading() {
  }

  @Override public void finishRefresh() {
  }

  @Override public void showRepliesError(String text) {
    // not impl
  }

  @Override public void showReplies(List<ReplySource> replySourceList) {
    // not impl
  }

  public void onUserUpdated(UserDetailHolder holder) {
    // A holder without detail closes the screen only when the user is logged out and no login
    // dialog is showing; otherwise it is ignored.
    if (holder.getUserDetail() == null) {
      if (!AppGlobal.getInstance().isLoggedIn() && !UiUtils.isLoginDialogShown(this)) {
        finish();
      }
    } else {
      showUserDetail(holder.getUserDetail());
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The save item exists only while modified; each invalidateOptionsMenu call re-runs this.
    if (modified) {
      getMenuInflater().inflate(R.menu.menu_save, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @OptionsItem(R.id.action_save) void onSaveClicked() {
    // false keeps the screen open after saving; the back-press dialog passes true instead.
    saveUserInfo(false);
  }

  @Override public void onBackPressed() {
    // the pickers only exist once the user info has been shown
    if (birthdayPicker != null && birthdayPicker.isShowing()) {
      birthdayPicker.dismiss();
    } else if (sexPicker != null && sexPicker.isShowing()) {
      sexPicker.dismiss();
    } else if (modified) {
      UiUtils.createDialogBuilder(this)
          .content("资料已变更,是否保存资料")
          .positiveText(R.string.save)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              saveUserInfo(true);
            }
          })
          .negativeText(R.string.go_away)
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              finish();
            }
          })
          .show();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The params map gets an entry only for each field that differs from the stored detail, and the
   * avatar is passed separately as null when unchanged. For example, with only the nick name
   * edited, params is {nickName} and avatar is null. Without a stored detail nothing is sent.
   */
  private void saveUserInfo(boolean exit) {
    UserDetailInfo detail = AppGlobal.getInstance().loadUserDetailInfo(false);
    if (detail == null) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    if (!detail.getNickName().equals(nickName)) {
      params.put("nickName", nickName);
    }
    if (detail.getSex() != sex) {
      params.put("sex", sex);
    }
    if (detail.getVisible() != visible) {
      params.put("visible", visible);
    }
    if (!detail.getDescription().equals(description)) {
      params.put("description", description);
    }
    if (detail.getBirthday() != birthday) {
      params.put("birthday", birthday);
    }
    String avatar = null;
    if (!detail.getHeadImg().getImgSmallUrl().equals(avatarUrl)) {
      avatar = avatarUrl;
    }
    presenter.saveDetail(avatar, params, exit);
  }

  /**
   * The same six comparisons as saveUserInfo, so modified is true exactly when a save would carry
   * a param or an avatar. Without a stored detail the flag and menu stay as they were.
   */
  private void updateDirtyState() {
    UserDetailInfo detail = AppGlobal.getInstance().loadUserDetailInfo(false);
    if (detail != null) {
      modified = detail.getVisible() != visible
          || !detail.getHeadImg().getImgSmallUrl().equals(avatarUrl)
          || !detail.getNickName().equals(nickName)
          || detail.getSex() != sex
          || !detail.getDescription().equals(description)
          || detail.getBirthday() != birthday;
      invalidateOptionsMenu();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result with data counts. Codes 100 and 101 come from the two edit launches in
    // onClick, each returning its text in the text extra; other codes are ignored.
    if (resultCode == RESULT_OK && data != null) {
      if (requestCode == 100 || requestCode == 101) {
        String text = data.getStringExtra("text");
        if (requestCode == 100) {
          nickName = text;
          nickNameView.setText(nickName);
        } else {
          description = text;
          descriptionView.setText(description);
        }
        updateDirtyState();
      }
    }
  }

  @Override public void a(List<cn.finalteam.rxgalleryfinal.b.b_2> list) {
    // An empty list is ignored. The first entry's c() value becomes the avatar URL, shown at once
    // but passed to saveDetail only on save.
    if (!list.isEmpty()) {
      avatarUrl = list.get(0).c();
      GlideUtils.loadHead(this, avatarUrl).dontAnimate().into(avatarView);
      updateDirtyState();
    }
  }
}
