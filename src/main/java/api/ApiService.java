package api;

import com.obnonor.maker.model.CategoriesResponse;
import com.obnonor.maker.model.ImageTagsResponse;
import com.obnonor.maker.model.ImagesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Wish images, stickers, cakes, backgrounds and frames. Every list is paged 20 at a time from page 1.
 */
public interface ApiService {

    /**
     * Page and category go as strings. Retrofit leaves out any query parameter whose value is
     * null.
     */
    @GET("wishes/categories")
    Call<CategoriesResponse> getCategories(@Query("key") String key, @Query("cat_id") String catId,
                                           @Query("page") String page);

    /**
     * The key parameter always carries ApiConfig.getApiKey, which is the package name.
     */
    @GET("wishes/images")
    Call<ImagesResponse> getImages(@Query("key") String key, @Query("query") String query,
                                   @Query("page") String page, @Query("cat_id") String catId);

    /** Tag "" lists every sticker; otherwise balloons, birthday, cake or party. */
    @GET("stickers")
    Call<ImageTagsResponse> getStickers(@Query("key") String key, @Query("tag") String tag,
                                        @Query("page") String page);

    /** Tag "name" or "photo". */
    @GET("cakes")
    Call<ImageTagsResponse> fetchCakes(@Query("key") String key, @Query("tag") String tag,
                                       @Query("page") String page);

    /**
     * Backgrounds, frames, stickers and cakes all reply with ImageTagsResponse.
     */
    @GET("backgrounds")
    Call<ImageTagsResponse> fetchBackgrounds(@Query("key") String key, @Query("tag") String tag,
                                             @Query("page") String page);

    @GET("frames")
    Call<ImageTagsResponse> getFrames(@Query("key") String key, @Query("tag") String tag,
                                      @Query("page") String page);
}
