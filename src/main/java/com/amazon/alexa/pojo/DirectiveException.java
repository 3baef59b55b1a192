/*
 * Checked exception for directive failures, carrying a message and optionally the underlying
 * cause.
 */
package com.amazon.alexa.pojo;

/**
 * Exception for directive related operations.
 */
public class DirectiveException extends Exception {

  public DirectiveException(String msg) {
    super(msg);
  }

  public DirectiveException(String message, Throwable cause) {
    super(message, cause);
  }
}
