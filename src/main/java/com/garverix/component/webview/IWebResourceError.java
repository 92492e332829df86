/*
 * The error code and description of a failed resource load.
 */
package com.garverix.component.webview;

public interface IWebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
