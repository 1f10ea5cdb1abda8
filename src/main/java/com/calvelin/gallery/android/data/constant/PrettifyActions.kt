/*
 * Holds the static menu data for photo beautification: four top-level actions and the sub-items
 * under them. A sub-item points to its parent through its second argument, which repeats the
 * parent's first argument (1 to 4). Grouping prettifyItemActions by that value gives each action's
 * submenu. Item ids follow the pattern parent number times 100 plus a position, so the ids stay
 * unique across the whole array.
 */
package com.calvelin.gallery.android.data.constant

import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.PrettifyAction
import com.calvelin.gallery.android.data.entity.PrettifyActionItem

/**
 * Lists the top-level actions, numbered 1 to 4 in array order. Sub-items refer to this number, so
 * renumbering an action means changing every item under it.
 */
val prettifyActions = arrayOf(
    PrettifyAction(1, "美颜", R.drawable.icon_photo_beauty),
    PrettifyAction(2, "美型", R.drawable.icon_photo_type),
    PrettifyAction(3, "滤镜", R.drawable.icon_photo_filter),
    PrettifyAction(4, "剪辑", R.drawable.icon_photo_clip)
)

/**
 * Keeps the sub-items grouped by parent: 100–106 under action 1, 200–221 under 2, 300–317 under 3
 * and 400–403 under 4. Each group starts with its x00 entry, which is 无, or 原图 for the filters.
 * For example, 205 is the sixth entry under action 2, after 200 to 204. A new item needs an id
 * inside its parent's hundred block and a second argument equal to the parent's number, or
 * grouping by that value will miss it.
 */
val prettifyItemActions = arrayOf(
    PrettifyActionItem(100, 1, "无", R.drawable.icon_none),
    PrettifyActionItem(101, 1, "美白", R.drawable.icon_whitening_unselected),
    PrettifyActionItem(102, 1, "磨皮", R.drawable.icon_blemish_removal_unselected),
    PrettifyActionItem(103, 1, "精准美肤", R.drawable.icon_mode_face_trim),
    PrettifyActionItem(104, 1, "红润", R.drawable.icon_tenderness_unselected),
    PrettifyActionItem(105, 1, "鲜明", R.drawable.icon_skin_sharpness_unselected),
    PrettifyActionItem(106, 1, "亮度", R.drawable.icon_brightness_unselected),

    // 美型
    PrettifyActionItem(200, 2, "无", R.drawable.icon_none),
    PrettifyActionItem(201, 2, "大眼", R.drawable.icon_eye_magnifying_unselected),
    PrettifyActionItem(202, 2, "瘦脸", R.drawable.icon_chin_slimming_unselected),
    PrettifyActionItem(203, 2, "窄脸", R.drawable.icon_face_narrowing_unselected),
    PrettifyActionItem(204, 2, "瘦颧骨", R.drawable.icon_cheek_bone_thinning_unselected),
    PrettifyActionItem(205, 2, "瘦下颔骨", R.drawable.icon_jaw_bone_thinning_unselected),
    PrettifyActionItem(206, 2, "丰太阳穴", R.drawable.icon_temple_enlarging_unselected),
    PrettifyActionItem(207, 2, "小头", R.drawable.icon_head_lessening_unselected),
    PrettifyActionItem(208, 2, "小脸", R.drawable.icon_face_lessening_unselected),
    PrettifyActionItem(209, 2, "下巴", R.drawable.icon_jaw_transforming_unselected),
    PrettifyActionItem(210, 2, "缩人中", R.drawable.icon_philtrum_trimming_unselected),
    PrettifyActionItem(211, 2, "发际线", R.drawable.icon_forehead_transforming_unselected),
    PrettifyActionItem(212, 2, "眼间距", R.drawable.icon_eye_spacing_unselected),
    PrettifyActionItem(213, 2, "倾斜", R.drawable.icon_eye_corners_unselected),
    PrettifyActionItem(214, 2, "开眼角", R.drawable.icon_eye_corner_enlarging_unselected),
    PrettifyActionItem(215, 2, "长鼻", R.drawable.icon_nose_elongating_unselected),
    PrettifyActionItem(216, 2, "瘦鼻", R.drawable.icon_nose_minifying_unselected),
    PrettifyActionItem(217, 2, "鼻头", R.drawable.icon_nose_apex_lessening_unselected),
    PrettifyActionItem(218, 2, "山根", R.drawable.icon_nose_root_enlarging_unselected),
    PrettifyActionItem(219, 2, "嘴型", R.drawable.icon_mouth_trimming_unselected),
    PrettifyActionItem(220, 2, "微笑嘴角", R.drawable.icon_mouth_smiling_unselected),
    PrettifyActionItem(221, 2, "黑眼圈", R.drawable.icon_undereye_circles_unselected),

    // 滤镜
    PrettifyActionItem(300, 3, "原图", R.drawable.mt_nobeautyfilter_icon),
    PrettifyActionItem(301, 3, "纯真", R.drawable.mt_chunzhen_icon),
    PrettifyActionItem(302, 3, "美白", R.drawable.mt_white_icon),
    PrettifyActionItem(303, 3, "清新", R.drawable.mt_qingxin_icon),
    PrettifyActionItem(304, 3, "浪漫", R.drawable.mt_langman_icon),
    PrettifyActionItem(305, 3, "日系", R.drawable.mt_rixi_icon),
    PrettifyActionItem(306, 3, "清凉", R.drawable.mt_qingliang_icon),
    PrettifyActionItem(307, 3, "白兰", R.drawable.mt_bailan_icon),
    PrettifyActionItem(308, 3, "蓝调", R.drawable.mt_landiao_icon),
    PrettifyActionItem(309, 3, "超脱", R.drawable.mt_chaotuo_icon),
    PrettifyActionItem(310, 3, "粉嫩", R.drawable.mt_fennen_icon),
    PrettifyActionItem(311, 3, "标准", R.drawable.mt_biaozhun_icon),
    PrettifyActionItem(312, 3, "怀旧", R.drawable.mt_huaijiu_icon),
    PrettifyActionItem(313, 3, "唯美", R.drawable.mt_weimei_icon),
    PrettifyActionItem(314, 3, "香氛", R.drawable.mt_xiangfen_icon),
    PrettifyActionItem(315, 3, "樱红", R.drawable.mt_yinghong_icon),
    PrettifyActionItem(316, 3, "元气", R.drawable.mt_yuanqi_icon),
    PrettifyActionItem(317, 3, "云裳", R.drawable.mt_yunshang_icon),

    // 剪辑
    PrettifyActionItem(400, 4, "无", R.drawable.icon_none),
    PrettifyActionItem(401, 4, "马赛克", R.drawable.icon_clip_mosaic),
    PrettifyActionItem(402, 4, "添加文字", R.drawable.icon_clip_text),
    PrettifyActionItem(403, 4, "裁剪", R.drawable.icon_clip_cut)
)
