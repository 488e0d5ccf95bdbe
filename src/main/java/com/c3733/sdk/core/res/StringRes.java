/*
 * Holds constants only, and the private constructor prevents instances. Values are grouped by the
 * screens that show them. Several groups repeat the same text under different names, so editing
 * one constant changes only the places that use that name.
 */
package com.c3733.sdk.core.res;

/**
 * The SDK's texts, in Chinese. Labels carry no colon: callers append it. Format strings take one
 * %s and are formatted with Locale.CHINA.
 */
public final class StringRes {
    // update check (UpdateCheckCallback and its dialog listeners)
    public static final String dialogTitle = "温馨提示";
    public static final String updateMessage = "发现新版本，是否立即更新？";
    public static final String updatePositive = "立即更新";
    /**
     * forceUpdateNegative and optionalUpdateNegative are separate so a forced update and an
     * optional one can label the negative button differently.
     */
    public static final String forceUpdateNegative = "取消";
    public static final String optionalUpdateNegative = "下次再说";
    public static final String upgradePositive = "立即升级";
    public static final String upgradeNegative = "取消";
    public static final String initFailed = "初始化失败，请稍后重试";

    // coupons
    public static final String BUTTON_OPEN = "立即开通";
    /**
     * TITLE_NORMAL and ACTION_NORMAL hold the same text under separate names, so the card title
     * and the promo action can change independently.
     */
    public static final String TITLE_NORMAL = "开通省钱卡";
    public static final String DESC_NORMAL = "每月领取专属代金券，充值更优惠";
    public static final String TITLE_SVIP = "开通SVIP会员";
    public static final String DESC_SVIP = "尊享SVIP专属代金券";
    /**
     * FloatPanel.onAction compares ACTION_SVIP by value to choose the svip page, and
     * CouponItemClickListener sends it for type 1 rows. Its text must stay different from
     * ACTION_NORMAL, or every promo action would open the svip page.
     */
    public static final String ACTION_SVIP = "开通SVIP";
    public static final String ACTION_NORMAL = "开通省钱卡";
    public static final String BUTTON_RECEIVE = "领取";
    public static final String BUTTON_RECEIVED = "已领取";
    public static final String UNIT_YUAN = "元";
    /**
     * Both formats expect exactly one %s. The colon is part of the text here, unlike in the plain
     * labels.
     */
    public static final String FORMAT_VALID_UNTIL = "有效期：%s";
    public static final String FORMAT_EXPIRY_TIME = "到期时间：%s";
    public static final String TAG_SVIP = "SVIP专享";
    public static final String TAG_SPECIAL = "特惠";
    /**
     * CouponPagedCallback.showRetry shows TEXT_RETRY on its own line after any server message, or
     * alone when the message is empty.
     */
    public static final String TEXT_RETRY = "加载失败，点击重试";
    public static final String MSG_RECEIVE_SUCCESS = "领取成功";

    // records and rebates
    public static final String emptyRecordsText = "暂无记录";
    /**
     * retryHint repeats TEXT_RETRY's text under its own name, so changing one does not change the
     * other.
     */
    public static final String retryHint = "加载失败，点击重试";
    /**
     * itemPrefixLabel and serverNameLabel share the same text but are separate names.
     */
    public static final String itemPrefixLabel = "区服";
    public static final String formTitle = "确认申请信息";
    public static final String nameLabel = "游戏名称";
    public static final String phoneLabel = "联系电话";
    public static final String nameInputLabel = "联系人";
    public static final String nameInputHint = "请输入联系人姓名";
    public static final String phoneInputLabel = "手机号";
    public static final String phoneInputHint = "请输入手机号";
    public static final String addressInputLabel = "微信/QQ";
    public static final String addressInputHint = "请输入微信或QQ号";
    public static final String noteLabel = "备注";
    public static final String noteHint = "选填，可填写其他说明";
    public static final String amountLabel = "充值金额";
    public static final String submitText = "提交申请";
    public static final String promoActionText = "查看详情";
    public static final String promoValueLabel = "返利内容";
    public static final String promoAmountLabel = "申请金额";
    public static final String amountUnit = "元";
    public static final String rebateTitle = "返利申请";
    public static final String rebateTips = "温馨提示：请选择角色和充值日期，查询到可申请金额后再提交，返利将在审核通过后发放。";
    public static final String accountLabel = "账号";
    public static final String infoNameLabel = "游戏";
    public static final String optionLabel = "角色";
    /**
     * optionHint also titles the option picker dialog that ListController builds.
     */
    public static final String optionHint = "请选择角色";
    public static final String dateLabel = "充值日期";
    public static final String dateHint = "请选择日期";
    public static final String inputLabel = "角色ID";
    public static final String inputHint = "请输入角色ID";
    /**
     * The three empty tips match the three checks before applying: no date chosen, no amount for
     * that date, and no role ID typed.
     */
    public static final String dateEmptyTip = "请选择充值日期";
    public static final String sumEmptyTip = "当日无可申请的充值金额";
    public static final String inputEmptyTip = "请输入角色ID";
    public static final String applyText = "申请";
    public static final String guideText = "返利说明";
    public static final String firstTab = "可申请";
    public static final String secondTab = "申请记录";
    public static final String sumLabel = "可申请金额";
    public static final String detailTitle = "申请详情";
    public static final String gameNameLabel = "游戏名称";
    public static final String roleNameLabel = "角色名";
    public static final String orderNoLabel = "单号";
    public static final String serverNameLabel = "区服";
    public static final String remarkLabel = "备注";
    public static final String timeLabel = "申请时间";
    public static final String emptyValue = "无";
    public static final String stateNotice = "申请已提交，请耐心等待审核";
    public static final String actionText = "立即前往";
    public static final String actionDoneText = "已完成";
    /**
     * actionText and actionEnabledText share the same text under two names.
     */
    public static final String actionEnabledText = "立即前往";
    public static final String titlePrefix = "其他";
    public static final String titleSuffix = "角色";
    public static final String badgeText = "推荐";
    public static final String listTitle = "我的记录";
    /**
     * Tab labels: the "all" tab, followed by labels for types 1, 2 and 3, in the order of their
     * names.
     */
    public static final String tabAllText = "全部";
    public static final String tabType1Text = "返利";
    public static final String tabType2Text = "礼包";
    public static final String tabType3Text = "代金券";

    // widgets
    public static final String emptyDataHint = "暂无数据";
    public static final String payButtonText = "支付";
    public static final String actionDisabledText = "已停用";
    public static final String actionUnavailableText = "暂不可用";

    private StringRes() {
    }
}
