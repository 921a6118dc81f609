/*
 * Declares the six feed requests, one GET per category path, each passing the page number as the
 * more query parameter and delivering an ArticleResponse to its callback. For example getNews(2,
 * cb) requests /news?more=2 against the configured endpoint.
 */
package ph.com.calmebex.headlines.retrofit;

import ph.com.calmebex.headlines.model.ArticleResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IRetrofitInterface {

    @GET("/latest")
    void getLatest(@Query("more") int page, Callback<ArticleResponse> callback);

    @GET("/bilang-pilipino")
    void getBilangPilipino(@Query("more") int page, Callback<ArticleResponse> callback);

    @GET("/news")
    void getNews(@Query("more") int page, Callback<ArticleResponse> callback);

    @GET("/entertainment")
    void getEntertainment(@Query("more") int page, Callback<ArticleResponse> callback);

    @GET("/lifestyle")
    void getLifestyle(@Query("more") int page, Callback<ArticleResponse> callback);

    @GET("/weather")
    void getWeather(@Query("more") int page, Callback<ArticleResponse> callback);
}
