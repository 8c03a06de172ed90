package network;

import com.obnonor.maker.model.CategoriesResponse;
import com.obnonor.maker.model.DetailsResponse;
import com.obnonor.maker.model.QuotesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Quotes and GIFs. Every list is paged 20 at a time from page 1.
 */
public interface ApiService {

    /**
     * Every argument goes into the query string as text, page included (for example "2"). Retrofit
     * leaves a null argument out of the URL.
     */
    @GET("quotes/categories")
    Call<CategoriesResponse> getCategories(@Query("key") String key, @Query("cat_id") String catId,
                                           @Query("page") String page);

    /**
     * Here page comes before cat_id, unlike getCategories, so callers must keep this argument
     * order.
     */
    @GET("quotes")
    Call<QuotesResponse> getQuotes(@Query("key") String key, @Query("query") String query,
                                   @Query("page") String page, @Query("cat_id") String catId);

    /** Category "3" holds the birthday GIFs, "4" the cake GIFs. */
    @GET("gifs")
    Call<DetailsResponse> getDetails(@Query("key") String key, @Query("query") String query,
                                     @Query("page") String page, @Query("cat_id") String catId);
}
