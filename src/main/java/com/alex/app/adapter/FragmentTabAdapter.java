/*
 * Feeds a ViewPager with fragments and their tab titles, kept in two parallel lists.
 * addFragmentWithNotify appends to both lists together and clearFragments empties both together.
 * The pager reads getItem, getCount and getPageTitle by the same index, so the lists must stay the
 * same length. Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged
 * makes the pager drop and rebuild all pages instead of reusing them.
 */
package com.alex.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

  /**
   * fragment table 数据集合
   */
  private List<BaseCompatFragment> fragments = new ArrayList<>();
  /**
   * Kept so clearFragments can run its own remove transaction; the superclass receives the same
   * manager.
   */
  private FragmentManager fragmentManager;

  /**
   * fragment 顶部标题
   */
  private List<String> titles = new ArrayList<>();

  public FragmentTabAdapter(FragmentManager fm) {
    super(fm);
    fragmentManager = fm;
  }

  /**
   * 添加 fragment 到 table 中
   */
  public void addFragment(BaseCompatFragment fragment, String title) {
    addFragmentWithNotify(fragment, title, true);
  }

  /**
   * 是否刷新adapter
   */
  public void addFragmentWithNotify(BaseCompatFragment fragment, String title, boolean refresh) {
    fragments.add(fragment);
    titles.add(title);
    if (refresh) {
      notifyDataSetChanged();
    }
  }

  /**
   * 移除并清空所有 fragment
   */
  public void clearFragments() {
    // Returns early when either list is empty, so no empty transaction is begun.
    if (ListUtils.isEmpty(fragments) || ListUtils.isEmpty(titles)) return;
    FragmentTransaction trans = fragmentManager.beginTransaction();
    for (BaseCompatFragment fragment : fragments) {
      trans.remove(fragment);
    }
    trans.commitAllowingStateLoss();
    // State loss is allowed so clearing still works after the host has saved its state. Pending
    // transactions are executed at once so the fragments are gone before the lists are emptied and
    // the pager is notified.
    fragmentManager.executePendingTransactions();
    fragments.clear();
    titles.clear();
    notifyDataSetChanged();
  }

  @Override
  public BaseCompatFragment getItem(int position) {
    return fragments.get(position);
  }

  public List<String> getTitles() {
    return titles;
  }

  @Override
  public int getCount() {
    return ListUtils.isEmpty(fragments) ? 0 : fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
