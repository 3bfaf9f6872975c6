package com.ai.moving.mobile;

import choajd.vjiad.vjaddp.R;

/**
 * View ids that NewActivity, OldActivity, PicCompressActivity, PickerFilePathActivity, ScanActivity
 * and ToolActivity look up; each is the R.id of the same name.
 */
public final class ViewIds {
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int btn_contact = R.id.btn_contact;
    public static final int btn_image = R.id.btn_image;
    public static final int btn_video = R.id.btn_video;
    public static final int emptyView = R.id.emptyView;
    public static final int ibTool1 = R.id.ibTool1;
    public static final int ibTool2 = R.id.ibTool2;
    public static final int ibTool3 = R.id.ibTool3;
    public static final int ibTool4 = R.id.ibTool4;
    public static final int ivPicture = R.id.ivPicture;
    public static final int iv_qrcode = R.id.iv_qrcode;
    public static final int ll_waiting_connection = R.id.ll_waiting_connection;
    public static final int previewView = R.id.previewView;
    public static final int recycler_picker_file_path = R.id.recycler_picker_file_path;
    public static final int rvFileManage = R.id.rvFileManage;
    public static final int sbPixel = R.id.sbPixel;
    public static final int sbQuality = R.id.sbQuality;
    public static final int sl_waiting_connection = R.id.sl_waiting_connection;
    public static final int topBar = R.id.topBar;
    public static final int topBarLayout = R.id.topBarLayout;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tv_picker_file_empty = R.id.tv_picker_file_empty;
    public static final int tv_picker_file_folder = R.id.tv_picker_file_folder;
    public static final int tv_pixel = R.id.tv_pixel;
    public static final int tv_quality = R.id.tv_quality;
    public static final int tv_start_receive = R.id.tv_start_receive;
    public static final int tv_waiting_connection = R.id.tv_waiting_connection;
}
