/*
 * Declares the video content requests: one page of a fixed folder, sized by limit and offset and
 * parsed as a list of records, and one fixed video parsed as a single record.
 */
package ph.com.calmebex.headlines.retrofit;

import java.util.ArrayList;

import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IBrightcoveCMSInterface {

    @GET("/folders/55dc0e12e4b00fd0c89c5f1c/videos")
    void getFolderList(@Query("limit") int limit,
                       @Query("offset") int offset,
                       Callback<ArrayList<BrightcoveCMSModel>> callback);

    @GET("/videos/4456077319001")
    void getLiveStream(Callback<BrightcoveCMSModel> callback);
}
