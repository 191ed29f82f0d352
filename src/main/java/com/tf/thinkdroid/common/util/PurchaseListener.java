package com.tf.thinkdroid.common.util;

/**
 * 완전판 구입 알림 Listener입니다.
 */
public interface PurchaseListener {
  
  /**
   * 사용자가 완전판 구입을 선택하였을 때.
   */
  void onPurchased();
  
  /**
   * 사용자가 완전판 구입을 취소하였을 때.
   */
  void onCancelled();
  
}
