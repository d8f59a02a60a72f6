/*
 * Declares the Retrofit service contract for the app's backend: each method maps to one HTTP
 * request on a relative path, and Retrofit turns its annotated parameters into path segments,
 * query strings, form fields or multipart parts. Each method returns an unexecuted Call, so
 * nothing is sent until the caller executes or enqueues it. Bodies are deserialized into the model
 * types, while Call<Void> methods are judged by status code alone. Every method except the two
 * session logins, the two sign-ups and the password reset takes the Authorization header value as
 * its first argument and sends it as given, so callers must hold a session token before using
 * them.
 */
package social.juxta.juxtasocial.models.API;

import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaActivityCollection;
import social.juxta.juxtasocial.models.JuxtaLayerIdentityToken;
import social.juxta.juxtasocial.models.JuxtaParticipation;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaTimeline;
import social.juxta.juxtasocial.models.JuxtaUser;

public interface JuxtaAPI {

    //---------------- SESSION -----------------------------------------------------------

    @FormUrlEncoded
    @POST("Session")
    public Call<JuxtaSession> createSession(@Field("Email") String email,
                            @Field("Password") String password);

    /**
     * Overload of the email login that exchanges a Facebook token for a session, sent as the
     * single form field FacebookToken.
     */
    @FormUrlEncoded
    @POST("Session/Facebook")
    public Call<JuxtaSession> createSession(@Field("FacebookToken") String token);


    //---------------- USER -------------------------------------------------------------

    @Multipart
    @POST("User")
    Call<JuxtaSession> createUserFromEmail(@Part("FirstName") RequestBody firstName,
                                                  @Part("LastName") RequestBody lastName,
                                                  @Part("Email") RequestBody email,
                                                  @Part("Password") RequestBody password,
                                                  @Part("Avatar\"; filename=\"avatar.jpg") RequestBody avatar);

    /**
     * Same multipart sign-up as the email variant, with a FacebookToken part in place of Password.
     * The avatar part's name closes its own quote, so the Content-Disposition header also carries
     * filename="avatar.jpg" and the part arrives as a file upload.
     */
    @Multipart
    @POST("User")
    Call<JuxtaSession> createUserFromFacebook(@Part("FirstName") RequestBody firstName,
                                          @Part("LastName") RequestBody lastName,
                                          @Part("Email") RequestBody email,
                                          @Part("FacebookToken") RequestBody facebookToken,
                                          @Part("Avatar\"; filename=\"avatar.jpg") RequestBody avatar);

    /**
     * The UserID segment is filled from userID, and with no response body the outcome is read only
     * from the status code.
     */
    @DELETE("User/{UserID}")
    Call<Void> deleteAccount(@Header("Authorization") String token,
                             @Path("UserID") String userID);

    /**
     * The user argument fills the path segment, and the response is parsed into a JuxtaUser.
     */
    @GET("User/{user}")
    Call<JuxtaUser> getUserDetails(@Header("Authorization") String token,
                                    @Path("user") String user);

    /**
     * Sends a form-encoded partial update of only Tagline and Bio to the user's path.
     */
    @FormUrlEncoded
    @PATCH("User/{userID}")
    Call<Void> editUserProfile(@Header("Authorization") String token,
                                   @Path("userID") String userID,
                                   @Field("Tagline") String tagLine,
                                   @Field("Bio") String bio);

    
    /**
     * The photo part's name embeds filename="photo.jpg" the same way as the avatar parts, and
     * ImageNumber travels as a separate part. No user ID is in the path, so the target account
     * comes from the Authorization header.
     */
    @Multipart
    @POST("User/Photo")
    public Call<Void> uploadUserPhoto(@Header("Authorization") String token,
                             @Part("Photo\"; filename=\"photo.jpg") RequestBody photo,
                             @Part("ImageNumber") int imageNumber);

    
    //---------------- PARTICIPATION -------------------------------------------------------

    @FormUrlEncoded
    @POST("Participation")
    public Call<JuxtaParticipation> joinActivity(@Header("Authorization") String token,
                                                @Field("activityID") int activityID);

    /**
     * Sets a participation's Status through a PATCH on its ID.
     */
    @FormUrlEncoded
    @PATCH("Participation/{participationID}")
    public Call<Void> authorizeParticipation(@Header("Authorization") String token,
                                   @Path("participationID") int participationID,
                                   @Field("Status") String status);

    /**
     * Uses the same verb, path and fields as authorizeParticipation, so both send an identical
     * request for equal arguments.
     */
    @FormUrlEncoded
    @PATCH("Participation/{participationID}")
    public Call<Void> patchParticipation(@Header("Authorization") String token,
                                                    @Path("participationID") int participationID,
                                                    @Field("Status") String status);
    
    /**
     * Deletes the participation record by its own ID, not the activity, so callers need the
     * participation ID rather than the activity ID.
     */
    @DELETE("Participation/{participationID}")
    public Call<Void> withdrawActivity(@Header("Authorization") String token,
                                         @Path("participationID") int participationID);


    /*--------------- ACTIVITY -----------------------------------------------------------
     * some calls return a JuxtaActivity response object, like
     * createActivity() or getActivityDetails(),
     * and others only need an empty response (only its HTTP status code is looked at).
     */

    @GET("Activity")
    public Call<JuxtaActivityCollection> getActivities(@Header("Authorization") String token);

    /**
     * Location-filtered variant of the activity listing: the three doubles become longitude,
     * latitude and distance query parameters on the same Activity path.
     */
    @GET("Activity")
    public Call<JuxtaActivityCollection> getActivities(@Header("Authorization") String token,
                                                            @Query("longitude") double longitude,
                                                            @Query("latitude") double latitude,
                                                            @Query("distance") double distance);

    /**
     * The activityID fills the path segment, and the full activity is parsed into a JuxtaActivity.
     */
    @GET("Activity/{activityID}")
    public Call<JuxtaActivity> getActivityDetails(@Header("Authorization") String token,
                                                            @Path("activityID") int activityID);

    /**
     * Creates an activity without a StartTime part. Every text value is a RequestBody so it can
     * share one multipart form with the photo, whose part name embeds filename="photo.jpg".
     */
    @Multipart
    @POST("Activity")
    public Call<JuxtaActivity> createActivity(@Header("Authorization") String token,
                                     @Part("Name") RequestBody name,
                                     @Part("Details") RequestBody details,
                                     @Part("Category") RequestBody category,
                                     @Part("Duration") RequestBody duration,
                                     @Part("Photo\"; filename=\"photo.jpg") RequestBody photo,
                                     @Part("LocationGoogleId") RequestBody locationGoogleId,
                                     @Part("IsPublic") RequestBody isPublic);

    /**
     * Overload that adds a StartTime part between LocationGoogleId and IsPublic; the parts appear
     * in the form in parameter order.
     */
    @Multipart
    @POST("Activity")
    public Call<JuxtaActivity> createActivity(@Header("Authorization") String token,
                                       @Part("Name") RequestBody name,
                                       @Part("Details") RequestBody details,
                                       @Part("Category") RequestBody category,
                                       @Part("Duration") RequestBody duration,
                                       @Part("Photo\"; filename=\"photo.jpg") RequestBody photo,
                                       @Part("LocationGoogleId") RequestBody locationGoogleId,
                                       @Part("StartTime") RequestBody startTime,
                                       @Part("IsPublic") RequestBody isPublic);

    /**
     * Form-encoded PATCH of every editable activity field. The activityID path argument comes last
     * here, and Duration is a primitive int, so it is sent on every call.
     */
    @FormUrlEncoded
    @PATCH("Activity/{activityID}")
    Call<Void> updateActivity(@Header("Authorization") String token,
                                 @Field("Name") String name,
                                 @Field("Details") String details,
                                 @Field("Category") String category,
                                 @Field("Duration") int duration,
                                 @Field("LocationGoogleId") String locationGoogleId,
                                 @Field("StartTime") String startTime,
                                 @Field("IsPublic") Boolean isPublic,
                                 @Field("IsOpen") Boolean isOpen,
                                 @Path("activityID") int activityID);

    /**
     * Targets the same endpoint as updateActivity but sends only IsOpen, leaving the other fields
     * out of the request.
     */
    @FormUrlEncoded
    @PATCH("Activity/{activityID}")
    Call<Void> closeActivity(@Header("Authorization") String token,
                                @Field("IsOpen") Boolean isOpen,
                                @Path("activityID") int activityID);
    
    /**
     * Deletes the activity itself by its ID, unlike withdrawActivity, which removes only one
     * participation.
     */
    @DELETE("Activity/{activityID}")
    public Call<Void> deleteActivity(@Header("Authorization") String token,
                                       @Path("activityID") int activityID);


    /*--------------------LayerIdentity----------------------------------------------------------------------*/

    @FormUrlEncoded
    @POST("Layer/GenerateIdentityToken")
    Call<JuxtaLayerIdentityToken> getLayerIdentityToken(@Header("Authorization") String token,
                                                        @Field("Nonce") String nonce);


    /*----------------TIMELINE--------------------------------------------------------------------------------*/

    @GET("Timeline")
    public Call<JuxtaTimeline> getTimeline(@Header("Authorization") String token);

    /*----------------REPORTING-------------------------------------------------------------------------------*/

    @FormUrlEncoded
    @POST("Report/Activity")
    Call<Void> reportActivity(@Header("Authorization") String token,
                                  @Field("ActivityId") int activityId,
                                  @Field("Reason") String reason);

    /**
     * UserId is a String here, while reportActivity takes an int ActivityId, in line with the user
     * and activity ID types used throughout this interface.
     */
    @FormUrlEncoded
    @POST("Report/User")
    Call<Void> reportUser(@Header("Authorization") String token,
                              @Field("UserId") String userId,
                              @Field("Reason") String reason);

    /**
     * Rates a user in the context of one activity; the Java parameter review is sent under the
     * form name Feedback.
     */
    @FormUrlEncoded
    @POST("Review")
    Call<Void> reviewUser(@Header("Authorization") String token,
                          @Field("ActivityId") int activityId,
                          @Field("RevieweeId") String revieweeId,
                          @Field("Rating") int rating,
                          @Field("Feedback") String review);


    /*----------------PASSWORD_RESET--------------------------------------------------------------------------*/

    @FormUrlEncoded
    @POST("Account/ResetPassword")
    Call<Void> resetPassword(@Field("Email") String email);

}
