package com.dorbeto.base.widget.xrecyclerview;

/**
 * 用户接入 RefreshHeaderView 需要实现的方法
 */
interface BaseRefreshHeader {

  /**
   * @param visibleHeight 刷新头露出来的高度。
   */
  void onMove(float visibleHeight);

  /**
   * is it time to release
   *
   * @return It is time to refresh for true，otherwise false
   */
  boolean releaseAction();

  /**
   * Nothing displayed
   */
  int STATE_NORMAL = 0;

  /**
   * Release To Refresh
   */
  int STATE_RELEASE_TO_REFRESH = 1;

  /**
   * Refreshing
   */
  int STATE_REFRESHING = 2;

  /**
   * Refresh完毕
   */
  int STATE_DONE = 3;

  /**
   * Ends a refresh; STATE_DONE is the constant that names this finished state.
   */
  void refreshComplete();
}
