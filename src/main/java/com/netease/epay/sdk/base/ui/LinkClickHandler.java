/*
 * Empty final DensityUtil.LinkClickListener, passed to DensityUtil.setupClickableLinks by the
 * two-button dialog.
 */
package com.netease.epay.sdk.base.ui;

import com.netease.epay.sdk.base.util.DensityUtil;

public final class LinkClickHandler implements DensityUtil.LinkClickListener {
}
