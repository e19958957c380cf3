package app.ads;

/** 上报条目在点击监听、请求和外部检测里的名字，同 ReportItem。 */
public class UserInfo extends ReportItem {
}
