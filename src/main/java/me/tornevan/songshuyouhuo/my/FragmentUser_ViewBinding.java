/*
 * Connects FragmentUser's annotated fields and click handlers to views in its inflated layout, and
 * can tear that connection down. The constructor looks up each view by id, casts it to the field's
 * type and attaches a listener where a method is bound. userID and the balance views get only a
 * field, and shareus gets only a listener. unbind nulls the target's fields, removes every
 * listener and drops its own references, and throws if called a second time.
 */
package me.tornevan.songshuyouhuo.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;

public class FragmentUser_ViewBinding<T extends FragmentUser> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; a null value is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views are kept here only so unbind can remove their listeners; views bound only to a field
   * need no copy, because unbind nulls the target's field instead.
   */
  private View profileImageView;

  private View giveMeNowView;

  private View ourserviceView;

  private View userLogoutView;

  private View aboutusView;

  private View myorderView;

  private View shareusView;

  @UiThread
  public FragmentUser_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw with the quoted description, so a
    // layout change fails at bind time rather than as a later null.
    target.userID = Utils.findRequiredViewAsType(source, R.id.userID, "field 'userID'", TextView.class);
    // One lookup serves both the field and the click listener; castView checks the type before the
    // view is stored in the target.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profile_image' and method 'showLogin'");
    target.profile_image = Utils.castView(view, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
    profileImageView = view;
    // FragmentUser's @OnClick methods receive clicks only through listeners like this one, and the
    // debouncing listener drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogin();
      }
    });
    target.left_money = Utils.findRequiredViewAsType(source, R.id.left_money, "field 'left_money'", TextView.class);
    target.frozen = Utils.findRequiredViewAsType(source, R.id.frozen, "field 'frozen'", TextView.class);
    target.have_given = Utils.findRequiredViewAsType(source, R.id.have_given, "field 'have_given'", TextView.class);
    target.left_given = Utils.findRequiredViewAsType(source, R.id.left_given, "field 'left_given'", TextView.class);
    target.total_trade = Utils.findRequiredViewAsType(source, R.id.total_trade, "field 'total_trade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_me_now, "field 'give_me_now' and method 'giveMeNow'");
    target.give_me_now = Utils.castView(view, R.id.give_me_now, "field 'give_me_now'", TextView.class);
    giveMeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveMeNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ourservice, "field 'ourservice' and method 'showOurService'");
    target.ourservice = Utils.castView(view, R.id.ourservice, "field 'ourservice'", TouchLineLayout.class);
    ourserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOurService();
      }
    });
    // The field is named logout while the id is user_logout; the description string carries the
    // field name for the error message.
    view = Utils.findRequiredView(source, R.id.user_logout, "field 'logout' and method 'MyLogout'");
    target.logout = Utils.castView(view, R.id.user_logout, "field 'logout'", LinearLayout.class);
    userLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutus, "field 'aboutus' and method 'showAboutUs'");
    target.aboutus = Utils.castView(view, R.id.aboutus, "field 'aboutus'", TouchLineLayout.class);
    aboutusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.myorder, "field 'myorder' and method 'showMyOrdersPage'");
    target.myorder = Utils.castView(view, R.id.myorder, "field 'myorder'", TouchLineLayout.class);
    myorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyOrdersPage();
      }
    });
    // FragmentUser has no field for shareus, so only the listener view is kept.
    view = Utils.findRequiredView(source, R.id.shareus, "method 'showShare'");
    shareusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields means the fragment no longer holds the old views after unbind.
    target.userID = null;
    target.profile_image = null;
    target.left_money = null;
    target.frozen = null;
    target.have_given = null;
    target.left_given = null;
    target.total_trade = null;
    target.give_me_now = null;
    target.ourservice = null;
    target.logout = null;
    target.aboutus = null;
    target.myorder = null;

    profileImageView.setOnClickListener(null);
    profileImageView = null;
    giveMeNowView.setOnClickListener(null);
    giveMeNowView = null;
    ourserviceView.setOnClickListener(null);
    ourserviceView = null;
    userLogoutView.setOnClickListener(null);
    userLogoutView = null;
    aboutusView.setOnClickListener(null);
    aboutusView = null;
    myorderView.setOnClickListener(null);
    myorderView = null;
    shareusView.setOnClickListener(null);
    shareusView = null;

    this.target = null;
  }
}
