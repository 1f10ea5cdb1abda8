package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvelin.gallery.android.data.entity.TemplateListBean;
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem;
import com.calvelin.gallery.android.http.PhotoApiService;
import com.calvelin.gallery.android.http.PhotoHttpManager;
import com.dorromex.baselib.UrlConstant;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.common.update.VersionBean;
import com.dorromex.baselib.e.AesUtils;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.http.CommonHttpService;
import com.jalladex.adshell.IceAdSdk;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.newapi.INewsProviderCallBack;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.jalladex.adshell.newapi.dorromex.YYNewsAdModel;
import com.jalladex.adshell.newapi.dorromex.YYNewsProvider;
import com.jalladex.adshell.utils.AdSharedPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app's clients, as the app builds them, reach the stand-in server's endpoints. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @Test
    public void photoBackendListsTemplatesAndMakesAVideoFromAnUpload() throws Exception {
        PhotoApiService api = PhotoHttpManager.INSTANCE.getInstance().getPhotoApiService();
        assertEquals(1, api.getAdata().blockingFirst().data.getFace_ad());

        // A header row shows 3 templates; "more" marks a category that holds more.
        TemplateListBean rows = api.getTemplateList("face").blockingFirst().data;
        TemplateListBeanItem first = rows.get(0);
        assertEquals(2, rows.size());
        assertEquals(3, first.getList().size());
        assertEquals(1, first.getMore());
        assertEquals(0, rows.get(1).getMore());
        assertTrue(get(first.getList().get(0).getImage()).startsWith("\u0089PNG"));
        assertEquals(5, api.getHotLateList(String.valueOf(first.getId())).blockingFirst().data.getList().size());

        BaseResponse<?> noFace = api.PutFaceImg(upload("noface.jpg")).blockingFirst();
        assertEquals(-1, noFace.code);
        String url = api.PutFaceImg(upload("me.jpg")).blockingFirst().data.getUrl();
        assertEquals("photo", get(url));

        HashMap<String, String> make = new HashMap<>();
        make.put("template_id", String.valueOf(first.getList().get(0).getId()));
        make.put("file_url", url);
        make.put("type", "face");
        HashMap<String, String> query = new HashMap<>();
        query.put("task_id", api.PutFace(make).blockingFirst().data.getTaskId());
        assertEquals(0, api.queryType(query).blockingFirst().data.getStatus());
        String video = api.queryType(query).blockingFirst().data.getUrl();
        assertTrue(get(video).startsWith("ftyp", 4));

        query.put("task_id", "unknown");
        assertEquals(2, api.queryType(query).blockingFirst().data.getStatus());
        make.put("template_id", "0");
        assertNull(api.PutFace(make).blockingFirst().data);
    }

    @Test
    public void adServerConfiguresPlacesAndPagesTheNewsFeed() throws Exception {
        IceAdSdk.getInstance().fetchAdConfig();
        waitFor(() -> !AdSharedPUtils.getValue("sp_key_ad_config", "").isEmpty());
        assertEquals("rewardVideo", IceAdConfigManager.getInstance().getAdSource("10022rewardVideoTU").getType());

        // Page 1 of "tuijian" holds 10 news with ads put in at 3 and 8; page 3 holds the last 5.
        YYNewsProvider provider = new YYNewsProvider("10022newsZX");
        List<IYYNewsModel> page1 = fetch(provider, "tuijian", 1);
        assertEquals(12, page1.size());
        assertTrue(page1.get(3) instanceof YYNewsAdModel && page1.get(9) instanceof YYNewsAdModel);
        assertEquals(3, page1.get(1).getYYImageUrls().size());
        assertEquals(6, fetch(provider, "tuijian", 3).size());
        assertNull(fetch(provider, "unknown", 1));
    }

    @Test
    public void commonServerStoresEncryptedUploadsAndAnswersEncryptedVersion() throws Exception {
        CommonHttpService api = CommonHttpManager.getInstance().getHttpService();
        String content = "feedback " + System.nanoTime();
        assertEquals(0, api.uploadFeedback(AesUtils.encrypt("{\"content\":\"" + content + "\",\"contact\":\"qq\"}"))
                .blockingFirst().code);
        assertEquals(content, StandInServer.feedbacks().get(StandInServer.feedbacks().size() - 1).get("content"));
        assertEquals(1, api.uploadFeedback("not encrypted").blockingFirst().code);

        assertEquals(0, api.uploadEvent(AesUtils.encrypt("{\"data\":[{\"event\":\"" + content + "\"}]}")).blockingFirst().code);
        assertTrue(StandInServer.events().get(StandInServer.events().size() - 1).contains(content));
        assertEquals(0, api.uploadPushUser(content).blockingFirst().code);
        assertTrue(StandInServer.pushRegIds().contains(content));

        VersionBean version = api.checkVersion().blockingFirst().data;
        assertEquals(200, version.getVersionCode());
        assertTrue(get(version.getApkUrl()).startsWith("PK"));
    }

    @Test
    public void agreementAndPrivacyPagesAreServed() throws Exception {
        assertTrue(get(UrlConstant.USER_AGREEMENT).contains("用户协议"));
        assertTrue(get(UrlConstant.PRIVACY_AGREEMENT).contains("隐私政策"));
        assertTrue(get("http://www.app-site.example/user/app").contains("用户协议"));
        assertTrue(get("http://www.app-site.example/privacy/app").contains("隐私政策"));
    }

    private static MultipartBody upload(String name) throws Exception {
        File file = new File(Files.createTempDirectory("upload").toFile(), name);
        Files.write(file.toPath(), "photo".getBytes());
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
    }

    /** The body of a GET, as Latin-1 for binary files and UTF-8 for pages. */
    private static String get(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            byte[] body = response.body().bytes();
            String type = String.valueOf(response.header("Content-Type"));
            return new String(body, type.startsWith("text/") ? "UTF-8" : "ISO-8859-1");
        }
    }

    /** The news of one page as the provider hands them on, or null when it reports a failure. */
    private static List<IYYNewsModel> fetch(YYNewsProvider provider, String channel, int page) throws Exception {
        AtomicReference<List<IYYNewsModel>> result = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        provider.fetchNews(channel, page, page == 1, new INewsProviderCallBack() {
            @Override
            public void onFetchNewsSuccess(List<IYYNewsModel> news, int successCount, boolean isResetNews) {
                result.set(news);
                done.set(true);
            }

            @Override
            public void onFetchNewsFail() {
                done.set(true);
            }
        });
        waitFor(done::get);
        return result.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
