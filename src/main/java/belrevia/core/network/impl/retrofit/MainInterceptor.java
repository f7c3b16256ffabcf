/*
 * Rewrites every outgoing OkHttp request. The path is moved onto a base URL that
 * NetworkHostDataStore picks from the body type, and the body is rebuilt with shared client
 * fields: API version, timestamp, language, device id, an optional token and a test flag.
 * intercept calls rewriteRequestUrl before buildFormRequestBody, and both read the original body.
 * The rebuilt request is always sent as POST.
 */
package belrevia.core.network.impl.retrofit;

import android.os.Build;

import belrevia.core.app_variants.api.domain.BuildConfigDataSource;
import belrevia.core.utils.InteropLegacyApplication;
import belrevia.core.utils.data.hosts.NetworkHostDataStore;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Интерцептор, добавляющий общие параметры в тело запроса и подменяющий хост
 */
public class MainInterceptor extends InterceptorBase implements Interceptor {

    /**
     * Supplies the API language, client udid and session token, read again on every request.
     */
    private InteropLegacyApplication legacyApplication;
    /**
     * Decides whether the test_mode field is added; it is added only when isReleaseBuild returns
     * false.
     */
    private BuildConfigDataSource buildConfigDataSource;
    /**
     * Source of the base URLs that rewriteRequestUrl puts in front of the request path.
     */
    private NetworkHostDataStore hostDataStore;

    public MainInterceptor(InteropLegacyApplication legacyApplication, BuildConfigDataSource buildConfigDataSource,
                           NetworkHostDataStore hostDataStore) {
        this.legacyApplication = legacyApplication;
        this.buildConfigDataSource = buildConfigDataSource;
        this.hostDataStore = hostDataStore;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. A null body gives an empty
     * string, so the callers add no separator and find no task.
     */
    private String readBodyAsString(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (IOException e) {
        }
        return "did not work";
    }

    private RequestBody buildFormRequestBody(RequestBody originalRequestBody) {
        MediaType type = originalRequestBody != null ? originalRequestBody.contentType() : null;
        // A multipart/form-data body is rebuilt part by part, since its raw text can't simply be
        // extended. The cast below relies on that content type coming from a MultipartBody.
        if (type != null && type.toString().contains(MultipartBody.FORM.toString())) {
            MultipartBody originalMultipartBody = (MultipartBody) originalRequestBody;
            List<MultipartBody.Part> originalParts = originalMultipartBody.parts();
            MultipartBody.Builder partsBuilder = new MultipartBody.Builder().setType(originalMultipartBody.type())
                    .addFormDataPart("apiver", "1.1")
                    .addFormDataPart("ts", String.valueOf(new Date().getTime()))
                    .addFormDataPart("apilang", legacyApplication.getApiLanguage())
                    .addFormDataPart("client_platform", "Android")
                    .addFormDataPart("client_version", Build.VERSION.RELEASE)
                    .addFormDataPart("client_build_version", "1.80.16")
                    .addFormDataPart("bundle_id", "arab.dating.app.ahlam.net")
                    .addFormDataPart("client_udid", legacyApplication.getClientUdid());
            // The caller's parts follow the shared ones; token and test_mode go last.
            for (MultipartBody.Part part : originalParts) {
                partsBuilder.addPart(part);
            }

            // The token is sent only when it is non-null and non-empty, the same rule as in the
            // urlencoded branch.
            if(legacyApplication.getToken() != null && !legacyApplication.getToken().isEmpty()) {
                partsBuilder.addFormDataPart("token", legacyApplication.getToken());
            }

            if (!buildConfigDataSource.isReleaseBuild()) {
                partsBuilder.addFormDataPart("test_mode", "android");
            }
            return partsBuilder.build();
        } else {
            // addEncoded puts values into the body as given, with no further percent-encoding.
            FormBody.Builder formItemsBuilder = new FormBody.Builder().addEncoded("apiver", "1.1")
                    .addEncoded("ts", String.valueOf(new Date().getTime()))
                    .addEncoded("apilang", legacyApplication.getApiLanguage())
                    .addEncoded("client_platform", "Android")
                    .addEncoded("client_version", Build.VERSION.RELEASE)
                    .addEncoded("client_build_version", "1.80.16")
                    .addEncoded("bundle_id", "arab.dating.app.ahlam.net")
                    .addEncoded("client_udid", legacyApplication.getClientUdid());

            if (legacyApplication.getToken() != null && !legacyApplication.getToken().isEmpty()) {
                formItemsBuilder.addEncoded("token", legacyApplication.getToken());
            }

            if (!buildConfigDataSource.isReleaseBuild()) {
                formItemsBuilder.addEncoded("test_mode", "android");
            }

            FormBody generatedFormBody = formItemsBuilder.build();
            String bodyAsString = readBodyAsString(originalRequestBody);
            // Shared fields go after the caller's own: "a=1" becomes "a=1&apiver=1.1&ts=…". An
            // empty or null body yields only the shared fields, with no leading '&'.
            return RequestBody.create(type, bodyAsString + (bodyAsString.length() > 0 ? "&" : "") + readBodyAsString(generatedFormBody));
        }
    }

    private HttpUrl rewriteRequestUrl(Request request) {
        RequestBody originalRequestBody = request.body();
        String url = request.url().toString();
        String host = request.url().host();
        int pathOffset = url.indexOf(host) + host.length() + 1;
        // A body with no content type goes to the plain REST base, multipart goes to the task
        // base, and anything else goes to a base chosen by its task value.
        if (originalRequestBody == null || originalRequestBody.contentType() == null) {
            return HttpUrl.parse(hostDataStore.getRestUrl() + url.substring(pathOffset));
        }
        else if (originalRequestBody.contentType().toString().contains(MultipartBody.FORM.toString())) {
            return HttpUrl.parse(hostDataStore.getTaskRestUrl() + url.substring(pathOffset));
        } else {
            return HttpUrl.parse(
                    hostDataStore.getUrlForTask(extractTaskParam(originalRequestBody)) + url.substring(pathOffset)
            );
        }
    }

    /**
     * Finds the first "task" pair in a urlencoded body: "x=1&task=login" gives "login". Returns ""
     * when the body is null or no such pair has a value.
     */
    private String extractTaskParam(RequestBody originalRequestBody) {
        if (originalRequestBody != null) {
            String bodyAsString = readBodyAsString(originalRequestBody);
            String[] stringParameters = bodyAsString.split("&");
            for (String param : stringParameters) {
                String[] nameValueParam = param.split("=");
                // Splitting on '=' keeps only the text up to a second '=' ("task=a=b" gives "a"),
                // and the value is not URL-decoded.
                if (nameValueParam.length > 1 && "task".equals(nameValueParam[0])) {
                    return nameValueParam[1];
                }
            }
        }

        return "";
    }

    @Override
    public Response intercept(Chain chain)throws IOException {
        Request originalRequest = chain.request();
        // Replaces the method with POST whatever the original was, so GET requests also go out
        // with a body.
        return chain.proceed(originalRequest.newBuilder()
                .url(rewriteRequestUrl(originalRequest))
                .post(buildFormRequestBody(originalRequest.body()))
                .build());
    }


}
