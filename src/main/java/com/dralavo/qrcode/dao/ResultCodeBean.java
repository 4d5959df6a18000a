/*
 * Carries one saved scan between ResultCodeDao and the screens; being Serializable lets it travel
 * in an intent extra.
 */
package com.dralavo.qrcode.dao;

import java.io.Serializable;

/**
 * One saved scan.
 */
public class ResultCodeBean implements Serializable {

  /**
   * Row key, set only by ResultCodeDao; it stays 0 until insert or findAll fills it.
   */
  long id;
  private String time;
  private String content;
  private String type;

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
