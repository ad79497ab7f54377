/*
 * Empty abstract base type for dialogs; it declares no members or behavior.
 */
package com.galralor.derek.score.base.dialog;

abstract public class BaseDialog {

}
