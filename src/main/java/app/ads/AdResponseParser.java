/*
 * Turns JSON response strings from the ad server into result objects: ad lists, ad details, rank
 * pages, report acknowledgements, a new-item flag and activity lists. Each public parse method
 * follows the same path. Input rejected by StringUtils.isValid gets code "201001", a parse failure
 * gets "101001", and otherwise the "code" and "msg" fields are copied across. The list, detail and
 * rank parsers read nested arrays only when code equals "100". Nested entries are built by the
 * private helpers parseBanner, parseAppInfo and parseRankUser, which return null on any exception
 * so that one bad entry is skipped instead of failing the whole response.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no per-call state, so calls do not affect one another; the only side effect
 * beyond the returned objects is the "tid" preference written by parseAdList.
 */
public class AdResponseParser {

    /**
     * Read only through getSdkVersion, whose result decides whether newline characters are
     * stripped before parsing.
     */
    private ResourceHelper resourceHelper;

    public AdResponseParser() {
        // Fetched once per parser instance, so every parse call on this instance asks the same
        // helper for the SDK version.
        resourceHelper = ResourceHelper.getInstance();
    }

    //广告列表数据
    public GoodsListResult parseAdList(Context context, String json) {
        // Header fields (code, msg, datasize, entry and download texts, tid) are copied whenever
        // present, whatever the code. The banner ("lunbo") and app ("apps") arrays are read only
        // for code "100". The final empty-apps check then overrides code and message, so a "100"
        // response with banners but no usable apps is reported as "101003".
        GoodsListResult result = new GoodsListResult();
        // Starting from an empty string means a response without "code" fails the equals("100")
        // test below instead of throwing.
        String resultCode = "";
        List<Record> tags = new ArrayList<>();    //广告轮播数据
        List<AppInfo> images = new ArrayList<>(); //应用列表数据
        if (StringUtils.isValid(json)) {
            try {
                // The returned version string is compared with "7"; only then are all newline
                // characters removed from the raw text before it is parsed, and other versions
                // parse the text unchanged.
                if(resourceHelper.getSdkVersion(context).equals("7")){
                    json = json.replaceAll("\n","");
                }
                JSONObject dataJson = new JSONObject(json);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field at its default.
                if (!dataJson.isNull("code")) {
                    //返回码
                    resultCode = dataJson.getString("code");
                    result.setResultCode(resultCode);
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    result.setMessage(decodeText(dataJson.getString("msg")));
                }
                if (!dataJson.isNull("datasize")) {
                    //列表数据记录总数
                    result.setTotalCount(dataJson.getString("datasize"));
                }
                if (!dataJson.isNull("entrytxt")) {
                    //按钮“立即进入”描述文字
                    result.setEntryText(decodeText(dataJson.getString("entrytxt")));
                }
                if (!dataJson.isNull("apkdowntxt")) {
                    //按钮“立即下载”描述文字
                    result.setApkDownText(decodeText(dataJson.getString("apkdowntxt")));
                }
                // The task code is stored both on the result and in the private preferences file
                // "sp_ugbox". This runs before the code check, so it is saved even for responses
                // whose code is not "100".
                if (!dataJson.isNull("tid")) {
                    //任务编码，同时保存到本地
                    SharedPreferences appDataPreferences = context.getSharedPreferences("sp_ugbox", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = appDataPreferences.edit();
                    result.setTid(dataJson.getString("tid"));
                    editor.putString("tid", dataJson.getString("tid"));
                    // commit() writes synchronously, so the preference is on disk before parsing
                    // continues, at the cost of blocking the calling thread.
                    editor.commit();
                }
                // Only this exact string enables the list sections; a numeric code of 100 is read
                // through getString as "100" and also passes.
                if (resultCode.equals("100")) {
                    if (!dataJson.isNull("lunbo")) {
                        //广告轮播数据
                        JSONArray tagJsonArray = dataJson.getJSONArray("lunbo");
                        int len = tagJsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = tagJsonArray.getJSONObject(i);
                            // A banner that throws while being read comes back null and is
                            // dropped, so the stored list can be shorter than the JSON array.
                            Record record = parseBanner(item);
                            if (record != null) {
                                tags.add(record);
                            }
                        }
                        // Tags are set only when at least one banner survived, so consumers see
                        // them unset rather than empty.
                        if (tags.size() > 0) {
                            result.setTags(tags);
                        }
                    }
                    if (!dataJson.isNull("apps")) {
                        //应用列表数据
                        JSONArray imageJsonArray = dataJson.getJSONArray("apps");
                        int len = imageJsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = imageJsonArray.getJSONObject(i);
                            AppInfo appInfo = parseAppInfo(item);
                            if (appInfo != null) {
                                images.add(appInfo);
                            }
                        }
                        // Unlike tags, images are set even when every entry was dropped; the check
                        // below then marks the result "101003".
                        result.setImages(images);
                    }
                }
                // This fires whenever no app was added: the code was not "100", "apps" was absent
                // or empty, or every entry failed. For example, {"code":"200","msg":"x"} ends as
                // code "101003" with this message, replacing "200" and "x".
                if (images == null || images.size() == 0) {
                    result.setResultCode("101003");
                    result.setMessage("\u65e0\u5217\u8868\u6570\u636e\u8bb0\u5f55");
                }
            } catch (Exception e) {
                // Any exception lands here, including one from getSdkVersion or a non-array
                // "lunbo". Fields set before the failure stay on the result, but the code becomes
                // "101001".
                e.printStackTrace();
                result.setResultCode("101001");
                result.setMessage("\u5e7f\u544a\u5217\u8868\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            // Raised when StringUtils.isValid rejects the input, before any JSON parsing is
            // attempted.
            result.setResultCode("201001");
            result.setMessage("\u83b7\u53d6\u5e7f\u544a\u5217\u8868\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return result;
    }

    //广告上报数据
    public KeyValue parseAdReport(Context context, String json) {
        // Ad reports share parseResultInfo with exposure reports, so both get the same codes and
        // messages.
        return parseResultInfo(context, json);
    }

    //广告详情数据
    public DetailResult parseAdDetail(Context context, String json) {
        // Unlike the list parser, "msg" is stored without URL decoding. When the code is not "100"
        // the method returns straight after code and msg, so introduce, rank, datasize, images,
        // ranks and app stay unset.
        DetailResult result = new DetailResult();
        String resultCode = "";
        if (StringUtils.isValid(json)) {
            try {
                if(resourceHelper.getSdkVersion(context).equals("7")){
                    json = json.replaceAll("\n","");
                }
                JSONObject dataJson = new JSONObject(json);
                if (!dataJson.isNull("code")) {
                    //返回码
                    resultCode = dataJson.getString("code");
                    result.setResultCode(resultCode);
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    result.setMessage(dataJson.getString("msg"));
                }
                // A missing "code" leaves resultCode empty, which also takes this early return.
                if (!resultCode.equals("100")) {
                    return result;
                }

                if (!dataJson.isNull("introduce")) {
                    //简介
                    result.setIntroduce(decodeText(dataJson.getString("introduce")));
                }
                if (!dataJson.isNull("rank")) {
                    //排名
                    result.setMyRank(dataJson.getString("rank"));
                }
                if (!dataJson.isNull("datasize")) {
                    //数据总数
                    result.setTotalCount(dataJson.getString("datasize"));
                }
                if (!dataJson.isNull("imageurl")) {
                    //简介图片轮播
                    List<String> tags = new ArrayList<>();
                    // Image URLs are kept exactly as the server sends them, in array order, with
                    // no decoding.
                    JSONArray jsonArray = dataJson.getJSONArray("imageurl");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        tags.add(jsonArray.getString(i));
                    }
                    if (tags.size() > 0) {
                        result.setTags(tags);
                    }
                }
                if (!dataJson.isNull("ranks")) {
                    //排名信息数据
                    List<RankUser> items = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("ranks");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Rank entries that fail to parse are skipped, and the list is stored only
                        // if at least one survives.
                        RankUser user = parseRankUser(item);
                        if (user != null) {
                            items.add(user);
                        }
                    }
                    if (items.size() > 0) {
                        result.setItems(items);
                    }
                }
                if (!dataJson.isNull("app")) {
                    //广告详情数据
                    JSONObject recordapp = dataJson.getJSONObject("app");
                    // When the app object cannot be parsed, the summary stays unset while the
                    // other detail fields are still returned.
                    AppInfo appInfo = parseAppInfo(recordapp);
                    if (appInfo != null) {
                        result.setSummary(appInfo);
                    }
                }
            } catch (JSONException e) {
                // Both catch branches give the same result: code "101001" and a fixed message over
                // whatever fields were already filled.
                e.printStackTrace();
                result.setResultCode("101001");
                result.setMessage("\u8be6\u60c5\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            } catch (Exception e) {
                e.printStackTrace();
                result.setResultCode("101001");
                result.setMessage("\u8be6\u60c5\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            result.setResultCode("201001");
            result.setMessage("\u83b7\u53d6\u8be6\u60c5\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return result;
    }

    //更多排名数据
    public ApiResult parseMoreRanks(Context context, String json) {
        // Here "datasize" is read before the code check, so the total is available even when the
        // code is not "100". Neither catch branch prints a stack trace.
        ApiResult result = new ApiResult();
        String resultCode = "";
        if (StringUtils.isValid(json)) {
            try {
                if(resourceHelper.getSdkVersion(context).equals("7")){
                    json = json.replaceAll("\n","");
                }
                JSONObject dataJson = new JSONObject(json);
                if (!dataJson.isNull("code")) {
                    //返回码
                    resultCode = dataJson.getString("code");
                    result.setResultCode(resultCode);
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    result.setMessage(dataJson.getString("msg"));
                }
                if (!dataJson.isNull("datasize")) {
                    //数据总数
                    result.setDataSize(dataJson.getString("datasize"));
                }
                // Rank entries are read only for code "100"; otherwise the caller gets just code,
                // msg and datasize.
                if (!resultCode.equals("100")) {
                    return result;
                }

                if (!dataJson.isNull("ranks")) {
                    //排名信息列表数据
                    List<RankUser> ranks = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("ranks");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        RankUser ranker = parseRankUser(item);
                        if (ranker != null) {
                            ranks.add(ranker);
                        }
                    }
                    if (ranks.size() > 0) {
                        // An empty or fully failed rank array leaves ranks unset instead of
                        // storing an empty list.
                        result.setRanks(ranks);
                    }
                }
            } catch (JSONException e) {
                result.setResultCode("101001");
                result.setMessage("\u66f4\u591a\u6392\u540d\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            } catch (Exception e) {
                result.setResultCode("101001");
                result.setMessage("\u66f4\u591a\u6392\u540d\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            result.setResultCode("201001");
            result.setMessage("\u83b7\u53d6\u66f4\u591a\u6392\u540d\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return result;
    }

    //点击广告上报数据
    public KeyValue parseClickReport(Context context, String result) {
        // The response code goes into the name and "msg" into the value, both undecoded. Only
        // JSONException is caught, so any other runtime exception reaches the caller.
        KeyValue ret = new KeyValue();
        if (StringUtils.isValid(result)) {
            try {
                JSONObject dataJson = new JSONObject(result);
                if (!dataJson.isNull("code")) {
                    //返回码
                    ret.setName(dataJson.getString("code"));
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    ret.setValue(dataJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret.setName("101001");
                ret.setValue("\u70b9\u51fb\u5e7f\u544a\u4e0a\u62a5\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            ret.setName("201001");
            ret.setValue("\u70b9\u51fb\u5e7f\u544a\u4e0a\u62a5\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return ret;
    }

    //新增标志
    public ListResult parseNewFlag(Context context, String json) {
        // newflag is read with getInt. A value that is not numeric, or not coercible to a number,
        // throws JSONException, and the result becomes "101001" even though code and msg were
        // already set.
        ListResult result = new ListResult();
        if (StringUtils.isValid(json)) {
            try {
                JSONObject dataJson = new JSONObject(json);
                if (!dataJson.isNull("code")) {
                    //返回码
                    result.setResultCode(dataJson.getString("code"));
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    result.setMessage(dataJson.getString("msg"));
                }
                if (!dataJson.isNull("newflag")) {
                    //新增标志
                    result.setNewFlag(dataJson.getInt("newflag"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                result.setResultCode("101001");
                result.setMessage("\u70b9\u51fb\u5e7f\u544a\u4e0a\u62a5\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            result.setResultCode("201001");
            result.setMessage("\u70b9\u51fb\u5e7f\u544a\u4e0a\u62a5\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return result;
    }

    //获取活动列表数据
    public ListResult parseActivityList(Context context, String json) {
        // No check on code "100" is made here: activities are parsed whatever code the server
        // returns. items stays null until the first activity is built.
        ListResult listResult = new ListResult();
        List<ActItem> items = null;
        if (StringUtils.isValid(json)) {
            try {
                JSONObject dataJson = new JSONObject(json);
                if (!dataJson.isNull("code")) {
                    //返回码
                    listResult.setResultCode(dataJson.getString("code"));
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    listResult.setMessage(dataJson.getString("msg"));
                }
                if (!dataJson.isNull("title")) {
                    //标题
                    listResult.setTitle(decodeText(dataJson.getString("title")));
                }
                if (!dataJson.isNull("lastQueryTime")) {
                    //时间戳
                    listResult.setLastQueryTime(decodeText(dataJson.getString("lastQueryTime")));
                }
                // datasize that is present but not numeric, such as "abc", makes getInt throw; the
                // inner catch records 0 so the rest of the response is still parsed.
                if (!dataJson.isNull("datasize")) {
                    //数据总数，非数字时记为0
                    try {
                        listResult.setTotalCount(dataJson.getInt("datasize"));
                    } catch (Exception e) {
                        listResult.setTotalCount(0);
                    }
                }

                if (!dataJson.isNull("acts")) {
                    //活动列表
                    JSONArray itemJsonArray = dataJson.getJSONArray("acts");
                    int len = itemJsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = itemJsonArray.getJSONObject(i);
                        // Each activity is built with a reference to the listResult it belongs to.
                        ActItem act = new ActItem(Objects.requireNonNull(listResult));
                        if (!item.isNull("title")) {
                            //标题
                            act.setTitle(decodeText(item.getString("title")));
                        }
                        if (!item.isNull("waptitle")) {
                            //显示名称
                            act.setWapTitle(decodeText(item.getString("waptitle")));
                        }
                        if (!item.isNull("icon")) {
                            //图标
                            act.setIconUrl(item.getString("icon"));
                        }
                        if (!item.isNull("content")) {
                            //描述
                            act.setContent(decodeText(item.getString("content")));
                        }
                        if (!item.isNull("issuestime")) {
                            //发布时间
                            act.setPublishTime(decodeText(item.getString("issuestime")));
                        }
                        if (!item.isNull("actid")) {
                            //活动id
                            act.setActId(item.getString("actid"));
                        }
                        if (!item.isNull("result")) {
                            //结果
                            act.setResult(item.getString("result"));
                        }
                        if (!item.isNull("resulttype")) {
                            //结果类型
                            act.setResultType(item.getString("resulttype"));
                        }
                        // rptkey is stored raw, while the title, display name, content and publish
                        // time are URL-decoded.
                        if (!item.isNull("rptkey")) {
                            act.setRptKey(item.getString("rptkey"));
                        }
                        // The list is created lazily, so it stays null when "acts" is an empty
                        // array.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        items.add(act);
                    }
                    // An empty "acts" array returns at once with code "101003". A missing "acts"
                    // key skips this block and keeps the server's own code with no items set.
                    if (items == null || items.size() == 0) {
                        listResult.setResultCode("101003");
                        listResult.setMessage("\u6570\u636e-\u5217\u8868\u6570\u636e\u4e3a\u7a7a");
                        return listResult;
                    }
                    listResult.setItems(items);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listResult.setResultCode("101001");
                listResult.setMessage("\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
            }
        } else {
            listResult.setResultCode("201001");
            listResult.setMessage("\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return listResult;
    }

    //广告曝光上报数据
    public KeyValue parseExposureReport(Context context, String json) {
        // Exposure reports share parseResultInfo with ad reports.
        return parseResultInfo(context, json);
    }

    //广告----------------------------------------------------------------------------------------------

    //轮播图数据对象
    private Record parseBanner(JSONObject item) {
        // Maps banner JSON keys onto generic Record fields: clicktype to title, img to url,
        // clickresult to date, name to author, picid to summary and rptkey to content. Any
        // exception, including a failed decode of the name, returns null so that the caller drops
        // the banner.
        Record record = new Record();
        try {
            record = new Record();
            if (!item.isNull("clicktype")) {
                //操作类型
                record.setTitle(item.getString("clicktype"));
            }
            if (!item.isNull("img")) {
                //轮播图Banner路径
                record.setUrl(item.getString("img"));
            }
            if (!item.isNull("clickresult")) {
                //操作结果
                record.setDate(item.getString("clickresult"));
            }
            if (!item.isNull("name")) {
                //名称
                String name = item.getString("name");
                //解码
                name = StringUtils.isPresent(name) ? URLDecoder.decode(name, IntentKeys.getInstance().charset) : name;
                record.setAuthor(name);
            }
            if (!item.isNull("picid")) {
                //画面ID
                record.setSummary(item.getString("picid"));
            }
            if (!item.isNull("rptkey")) {
                //上报CODE
                record.setContent(item.getString("rptkey"));
            }
        } catch (Exception e) {
            record = null;
        }
        return record;
    }

    //解码，空字符串返回null
    private String decodeText(String data) {
        // Returns null for text that StringUtils.isPresent rejects and for text that fails to
        // decode. Callers therefore store null rather than the raw string. For example, "a+b%20c"
        // gives "a b c", while "50%" is malformed and gives null.
        String result = null;
        try {
            if (StringUtils.isPresent(data)) {
                result = URLDecoder.decode(data, IntentKeys.getInstance().charset);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    //应用信息数据对象
    private AppInfo parseAppInfo(JSONObject item) {
        // Decoding is mixed. score, slogan and appname are decoded inline, so a malformed escape
        // drops the whole app, while markstr goes through decodeText and only becomes null.
        // gametype and hswitch go through Short.parseShort, so a value such as "1.5" or "x" throws
        // and the app is returned as null.
        AppInfo info = null;
        try {
            info = new AppInfo();
            if (!item.isNull("score")) {
                //评分
                String score = item.getString("score");
                score = StringUtils.isPresent(score) ? URLDecoder.decode(score, IntentKeys.getInstance().charset) : score;
                info.setScore(score);
            }
            if (!item.isNull("scorecolor")) {
                //评分颜色
                info.setScoreColor(item.getString("scorecolor"));
            }
            if (!item.isNull("marktype")) {
                //应用标志
                info.setMarkType(item.getString("marktype"));
            }
            if (!item.isNull("markstr")) {
                //标志信息
                info.setMarkStr(decodeText(item.getString("markstr")));
            }
            if (!item.isNull("slogan")) {
                //广告语
                String slogan = item.getString("slogan");
                slogan = StringUtils.isPresent(slogan) ? URLDecoder.decode(slogan, IntentKeys.getInstance().charset) : slogan;
                info.setSlogan(slogan);
            }
            if (!item.isNull("gameid")) {
                //应用ID
                info.setGameId(item.getString("gameid"));
            }
            if (!item.isNull("gametype")) {
                //应用分类
                info.setGameType(Short.parseShort(item.getString("gametype")));
            }
            if (!item.isNull("hswitch")) {
                //横竖屏开关
                info.setHSwitch(Short.parseShort(item.getString("hswitch")));
            }
            if (!item.isNull("appicon")) {
                //应用图标
                info.setAppIcon(item.getString("appicon"));
            }
            if (!item.isNull("appname")) {
                //应用名称
                String appName = item.getString("appname");
                appName = StringUtils.isPresent(appName) ? URLDecoder.decode(appName, IntentKeys.getInstance().charset) : appName;
                info.setAppName(appName);
            }
            if (!item.isNull("appversion")) {
                //版本信息
                info.setAppVersion(item.getString("appversion"));
            }
            if (!item.isNull("apppackagename")) {
                //应用包名
                info.setAppPackageName(item.getString("apppackagename"));
            }
            if (!item.isNull("appcode")) {
                //应用版本号
                String appCode = item.getString("appcode");
                // A blank appcode is stored as 0. Any other value is read again with getLong, so
                // "abc" throws and the entire app is dropped.
                if (StringUtils.isPresent(appCode)) {
                    info.setAppCode(item.getLong("appcode"));
                } else {
                    info.setAppCode(0L);
                }
            }
            if (!item.isNull("applink")) {
                //应用下载地址
                info.setAppLink(item.getString("applink"));
            }
            if (!item.isNull("appsize")) {
                //应用大小
                info.setAppSize(item.getString("appsize"));
            }
            if (!item.isNull("appdownloadnum")) {
                //应用下载量
                info.setAppDownloadNum(item.getString("appdownloadnum"));
            }

            if (!item.isNull("rptkey")) {
                //上报CODE
                info.setRptKey(item.getString("rptkey"));
            }

        } catch (Exception e) {
            return null;
        }
        return info;
    }

    //获取排名信息数据对象
    private RankUser parseRankUser(JSONObject item) {
        // uid is set only when present, so a blank value leaves the default. sex goes through
        // Integer.parseInt: "1" works, but "" or "M" throws and the whole rank entry is dropped by
        // the caller.
        RankUser info = null;
        try {
            info = new RankUser();
            if (!item.isNull("uid")) {
                //用户ID
                String userId = item.getString("uid");
                if (StringUtils.isPresent(userId)) {
                    info.setUid(userId);
                }
            }
            if (!item.isNull("username")) {
                //用户昵称
                info.setUserName(decodeText(item.getString("username")));
            }
            if (!item.isNull("usericon")) {
                //头像url
                info.setIconUrl(item.getString("usericon"));
            }
            if (!item.isNull("sex")) {
                //性别
                info.setSex(Integer.parseInt(item.getString("sex")));
            }
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    //公共方法----------------------------------------------

    //解析result信息数据对象
    private KeyValue parseResultInfo(Context context, String json) {
        // Copies "code" into the name and "msg" into the value, undecoded. A JSON parse failure
        // gives "101001", and input rejected by StringUtils.isValid gives "201001", each with a
        // fixed message.
        KeyValue result = new KeyValue();
        if (StringUtils.isValid(json)) {
            try {
                JSONObject dataJson = new JSONObject(json);
                if (!dataJson.isNull("code")) {
                    //返回码
                    result.setName(dataJson.getString("code"));
                }
                if (!dataJson.isNull("msg")) {
                    //返回码描述信息
                    result.setValue(dataJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setName("101001");
                result.setValue("\u4e0a\u62a5\u6570\u636e\u5931\u8d25");
            }
        } else {
            result.setName("201001");
            result.setValue("\u4e0a\u62a5\u6570\u636e\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a\u6216\u670d\u52a1\u5668\u672a\u542f\u52a8\u3002");
        }
        return result;
    }
    
}
