/*
 * Turns a layout resource id and its root view into the matching data-binding object. The static
 * table maps each of eighteen layouts to a local index from 1 to 18. getDataBinder looks up that
 * index, requires a tag on the view, and compares the tag with the string expected for that layout
 * before building the binding. A layout missing from the table gets 0 from SparseIntArray, and the
 * method then returns null.
 */
package com.alex.e;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.alex.databinding.ActionBinding;
import com.alex.databinding.AvatarBinding;
import com.alex.databinding.EditFormBinding;
import com.alex.databinding.HeaderBindingImpl;
import com.alex.databinding.InputItemBindingImpl;
import com.alex.databinding.ItemAvatarBinding2;
import com.alex.databinding.ItemAvatarBindingImpl;
import com.alex.databinding.ListBinding;
import com.alex.databinding.LivePlayerBindingImpl;
import com.alex.databinding.LiveVerPlayerBindingImpl;
import com.alex.databinding.LoginBindingImpl;
import com.alex.databinding.PasswordBinding;
import com.alex.databinding.PasswordFormBindingImpl;
import com.alex.databinding.ProfileFormBindingImpl;
import com.alex.databinding.RegisterFormBindingImpl;
import com.alex.databinding.TitleBarBinding2;
import com.alex.databinding.TitleBarBindingImpl;
import com.alex.databinding.WebBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Capacity matches the eighteen entries added below; keys are layout resource ids and values are
   * the case numbers used in the switch.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(18);

  static {
    // Indexes start at 1 because 0 is what SparseIntArray returns for an absent key, and
    // getDataBinder treats 0 as unknown.
    layoutIds.put(R.layout.activity_live, 1);
    layoutIds.put(R.layout.activity_live_ver, 2);
    layoutIds.put(R.layout.activity_login, 3);
    layoutIds.put(R.layout.activity_register, 4);
    layoutIds.put(R.layout.activity_user_password_edit, 5);
    layoutIds.put(R.layout.dialog_registered, 6);
    layoutIds.put(R.layout.fragment_live_comment_list, 7);
    layoutIds.put(R.layout.fragment_live_hong_bao_dialog, 8);
    layoutIds.put(R.layout.fragment_live_intro, 9);
    layoutIds.put(R.layout.fragment_register_set_psw, 10);
    layoutIds.put(R.layout.fragment_register_verify, 11);
    layoutIds.put(R.layout.fragment_shang, 12);
    layoutIds.put(R.layout.item_chat_common, 13);
    layoutIds.put(R.layout.item_live_lingshang, 14);
    layoutIds.put(R.layout.pop_thread_jump, 15);
    layoutIds.put(R.layout.top_bar_common, 16);
    layoutIds.put(R.layout.top_weibo_group, 17);
    layoutIds.put(R.layout.wx_top_bar_common, 18);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists one dependent mapper, the base-adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: activity_login maps to 3, so case 3 checks for the tag layout/activity_login_0 and
    // builds LoginBindingImpl.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_live_0".equals(tag)) {
            return new LivePlayerBindingImpl(component, view);
          }
          // A tag that is present but different throws, naming the layout and the tag received.
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_live_ver_0".equals(tag)) {
            return new LiveVerPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_ver is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_register_0".equals(tag)) {
            // Binding class names do not follow the layout names: activity_register builds
            // EditFormBinding, so keep this table in step when renaming either.
            return new EditFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_user_password_edit_0".equals(tag)) {
            return new PasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_password_edit is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/dialog_registered_0".equals(tag)) {
            return new ActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_registered is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_live_comment_list_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_comment_list is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_live_hong_bao_dialog_0".equals(tag)) {
            // fragment_live_hong_bao_dialog builds AvatarBinding, while item_live_lingshang builds
            // ItemAvatarBindingImpl.
            return new AvatarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_hong_bao_dialog is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_live_intro_0".equals(tag)) {
            return new WebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_intro is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_register_set_psw_0".equals(tag)) {
            return new PasswordFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_set_psw is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_register_verify_0".equals(tag)) {
            return new RegisterFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_verify is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_shang_0".equals(tag)) {
            return new ProfileFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shang is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_chat_common_0".equals(tag)) {
            return new HeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_common is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/item_live_lingshang_0".equals(tag)) {
            return new ItemAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_lingshang is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/pop_thread_jump_0".equals(tag)) {
            return new InputItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_thread_jump is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/top_bar_common_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_bar_common is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/top_weibo_group_0".equals(tag)) {
            // top_weibo_group and wx_top_bar_common use the classes ending in 2, not the Impl
            // classes used for item_live_lingshang and top_bar_common.
            return new ItemAvatarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for top_weibo_group is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/wx_top_bar_common_0".equals(tag)) {
            return new TitleBarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_top_bar_common is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layouts, since every registered case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected: a missing tag throws for a registered layout, and every other
      // path ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
