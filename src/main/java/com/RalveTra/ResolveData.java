/*
 * Turns JSON reply strings into model objects and single values for the rest of the app. Model
 * methods hand the string to one Gson instance built in the constructor. Single-value methods
 * parse it into an org.json JSONObject kept in the shared jsonObject field, read one key, and
 * return a default (-1 or an empty string) when parsing fails. The trip and track parsers also
 * rewrite coordinates in place when ToolsClass reports the language "zh". Calls do not depend on
 * each other's order, but every single-value call overwrites jsonObject.
 */
package com.RalveTra;

import android.content.Context;
import android.util.Log;

import com.QuavaTia.CarListForGroupReturnModel;
import com.QuavaTia.CmdListReturnModel;
import com.QuavaTia.DeviceListForGroupReturnModel;
import com.QuavaTia.DeviceListReturnModel;
import com.QuavaTia.ExcdeptionListWhitoutCodeReturnModel;
import com.QuavaTia.FindDeviceNumbersReturnModel;
import com.QuavaTia.GeofenceListReturnModel;
import com.QuavaTia.GetDeviceInfoReturnModel;
import com.QuavaTia.GetSafeInfoReturnModel;
import com.QuavaTia.LoginDeviceInfoModel;
import com.QuavaTia.LoginUserInfoModel;
import com.QuavaTia.ObdTravelListModel;
import com.QuavaTia.ObdTravelListResultModel;
import com.QuavaTia.RefreshAlarmReturnModel;
import com.QuavaTia.RegisterUserModel;
import com.QuavaTia.ResendReturnAllModel;
import com.QuavaTia.ReturnExceptionTypeModel;
import com.QuavaTia.ReturnHistoryListModel;
import com.QuavaTia.ReturnSavePushSettingModel;
import com.QuavaTia.ReturnSubUsersModel;
import com.QuavaTia.ServiceProviderModel;
import com.QuavaTia.SingleTravelModel;
import com.QuavaTia.TravelTrackModel;
import com.QuavaTia.UserInfoReturnModel;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.galneRex.TrackingReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveData {

    /**
     * Reassigned by every single-value method before it is read, so it only ever holds the most
     * recently parsed reply and no method reads another's result through it.
     */
    private JSONObject jsonObject;
    private JSONObject jsonObjectTemp;
    /**
     * Shared by all model parsers and built once in the constructor, so every fromJson call below
     * uses the same date handling.
     */
    private Gson gson;

    public ResolveData() {
        super();
        // The registered serializer governs only how java.sql.Date is written, while
        // setDateFormat(DateFormat.LONG) picks the LONG style Gson uses for its date formats.
        gson = new GsonBuilder()
		    .registerTypeAdapter(
		    	Date.class,
		    	new SQLDateSerializer())
		    .setDateFormat(DateFormat.LONG)
		    .create();
    }

    /**
     * Gson returns null for a null or empty string, so callers must expect a null model. If the
     * first parse throws, the catch repeats the identical call, and an exception from that second
     * attempt is not caught here and reaches the caller.
     */
    public GetSafeInfoReturnModel returnGetSafeInfoReturnModel(String resultString) {
        GetSafeInfoReturnModel getSafeInfoReturnModel = null;
        try {
            getSafeInfoReturnModel = gson.fromJson(resultString, GetSafeInfoReturnModel.class);
        } catch (Exception e) {
            getSafeInfoReturnModel = gson.fromJson(resultString, GetSafeInfoReturnModel.class);
        }
        return getSafeInfoReturnModel;
    }
    /**
     * Same parse-then-repeat pattern as returnGetSafeInfoReturnModel; a second failure propagates.
     */
    public FindDeviceNumbersReturnModel returnFindDeviceNumbersReturnModel(String resultString) {
        FindDeviceNumbersReturnModel findDeviceNumbersReturnModel = null;
        try {
            findDeviceNumbersReturnModel = gson.fromJson(resultString, FindDeviceNumbersReturnModel.class);
        } catch (Exception e) {
            findDeviceNumbersReturnModel = gson.fromJson(resultString, FindDeviceNumbersReturnModel.class);
        }
        return findDeviceNumbersReturnModel;
    }


    /**
     * optInt yields 0 when Status is missing or not numeric, so -1 appears only when the string is
     * not a JSON object: {"Status":0} gives 0, {} gives 0, and "oops" gives -1.
     */
    public int returnState (String ResolveString) {
        int temp = -1;
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.optInt("Status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * optString gives an empty string when ErrorMessage is absent, which is the same value
     * returned for an unparsable string, so an empty result cannot tell the two apart.
     */
    public String returnMessage (String ResolveString) {
        String temp = "";
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.optString("ErrorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * optString returns a non-string Result in its text form, so a numeric Result of 12 comes back
     * as "12".
     */
    public String returnFenceId(String ResolveString){
        String temp = "";
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.optString("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Unlike the optString readers, getString throws when AccessToken is missing. That exception
     * is caught too, so a missing key and a malformed string both yield an empty string.
     */
    public String returnAccessToken (String ResolveString) {
        String temp = "";
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.getString("AccessToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * optInt gives 0 for a missing ImeiUserId, so a reply without the key yields 0 and only an
     * unparsable string yields -1.
     */
    public int returnImeiUserId (String ResolveString) {
        int temp = -1;
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.optInt("ImeiUserId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Same rule as returnImeiUserId: a missing UserId gives 0 and an unparsable string gives -1.
     */
    public int returnUserId (String ResolveString) {
        int temp = -1;
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.optInt("UserId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * getInt throws JSONException when DataType is absent or not numeric, so that case and a
     * malformed string both give -1. Only JSONException is caught, so any other exception leaves
     * the method.
     */
    public int returnDataType (String ResolveString) {
        int temp = -1;
        try {
            jsonObject = new JSONObject(ResolveString);
            temp = jsonObject.getInt("DataType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Parse-then-repeat pattern; a null or empty string gives null.
     */
    public LoginUserInfoModel returnLoginUserInfoModel (String json) {
        LoginUserInfoModel loginUserInfoModel = null;
        try {
            loginUserInfoModel = gson.fromJson(json, LoginUserInfoModel.class);
        } catch (Exception e) {
            loginUserInfoModel = gson.fromJson(json, LoginUserInfoModel.class);
        }
        return loginUserInfoModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public LoginDeviceInfoModel returnLoginDeviceInfoModel (String json) {
        LoginDeviceInfoModel loginDeviceInfoModel = null;
        try {
            loginDeviceInfoModel = gson.fromJson(json, LoginDeviceInfoModel.class);
        } catch (Exception e) {
            loginDeviceInfoModel = gson.fromJson(json, LoginDeviceInfoModel.class);
        }
        return loginDeviceInfoModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public UserInfoReturnModel returnUserInfoReturnModel (String json) {
        UserInfoReturnModel userInfoReturnModel = null;
        try {
            userInfoReturnModel = gson.fromJson(json, UserInfoReturnModel.class);
        } catch (Exception e) {
            userInfoReturnModel = gson.fromJson(json, UserInfoReturnModel.class);
        }
        return userInfoReturnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public RegisterUserModel returnRegisterUserModel (String json) {
        RegisterUserModel registerUserModel = null;
        try {
            registerUserModel = gson.fromJson(json, RegisterUserModel.class);
        } catch (Exception e) {
            registerUserModel = gson.fromJson(json, RegisterUserModel.class);
        }
        return registerUserModel;
    }

    /**
     * Unlike the repeating methods, a parse failure here is printed and null is returned.
     */
    public DeviceListReturnModel returnDeviceListReturnModel (String json) {
        DeviceListReturnModel deviceListReturnModel = null;
        try {
            deviceListReturnModel = gson.fromJson(json, DeviceListReturnModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceListReturnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public DeviceListForGroupReturnModel returnDeviceListForGroupReturnModel (String json) {
        DeviceListForGroupReturnModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, DeviceListForGroupReturnModel.class);
        } catch (Exception e) {
            returnModel = gson.fromJson(json, DeviceListForGroupReturnModel.class);
        }

        return returnModel;
    }

    /**
     * getString throws when Address is missing, so a missing key and an unparsable string both
     * return an empty string. Only JSONException is caught.
     */
    public String returnAddressString (String dataStr) {
        String Address = "";
        try {
            jsonObject = new JSONObject(dataStr);
            Address = jsonObject.getString("Address");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Address;
    }

    /**
     * Only JsonSyntaxException is caught, so malformed JSON returns null while other runtime
     * exceptions from Gson propagate.
     */
    public GeofenceListReturnModel returnGeofenceListReturnModel(Context context, String json ) {

        GeofenceListReturnModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, GeofenceListReturnModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnModel;
    }
    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public CarListForGroupReturnModel returnCarListForGroupReturnModel (String resultString) {
        CarListForGroupReturnModel carListForGroupReturnModel = null;
        try {
            carListForGroupReturnModel = gson.fromJson(resultString, CarListForGroupReturnModel.class);
        } catch (Exception e) {
            carListForGroupReturnModel = gson.fromJson(resultString, CarListForGroupReturnModel.class);
        }
        return carListForGroupReturnModel;
    }


    /**
     * A syntax error returns null; other exceptions propagate.
     */
    public ExcdeptionListWhitoutCodeReturnModel returnExcdeptionListWhitoutCodeReturnModel(Context context, String json ) {

        ExcdeptionListWhitoutCodeReturnModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ExcdeptionListWhitoutCodeReturnModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnModel;
    }


    /**
     * A syntax error returns null; other exceptions propagate.
     */
    public ReturnHistoryListModel returnReturnHistoryListModel(Context context, String json ) {

        ReturnHistoryListModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ReturnHistoryListModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnModel;
    }

    /**
     * A syntax error returns null; other exceptions propagate.
     */
    public TrackingReturnModel returnTrackingReturnModel(Context context, String json ) {

        TrackingReturnModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, TrackingReturnModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnModel;
    }

    /**
     * A syntax error returns null; other exceptions propagate.
     */
    public RefreshAlarmReturnModel returnRefreshAlarmReturnModel(Context context, String result) {

        RefreshAlarmReturnModel returnModel = null;
        try {
            returnModel = gson.fromJson(result, RefreshAlarmReturnModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public GetDeviceInfoReturnModel returnGetDeviceInfoReturnModel (String json) {
        GetDeviceInfoReturnModel getDeviceInfoReturnModel = null;
        try {
            getDeviceInfoReturnModel = gson.fromJson(json, GetDeviceInfoReturnModel.class);
        } catch (Exception e) {
            getDeviceInfoReturnModel = gson.fromJson(json, GetDeviceInfoReturnModel.class);
        }
        return getDeviceInfoReturnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public ResendReturnAllModel returnResendReturnAllModel (String json) {
        ResendReturnAllModel resendReturnAllModel = null;
        try {
            resendReturnAllModel = gson.fromJson(json, ResendReturnAllModel.class);
        } catch (Exception e) {
            resendReturnAllModel = gson.fromJson(json, ResendReturnAllModel.class);
        }
        return resendReturnAllModel;
    }

    /**
     * The raw reply is logged under the CommandListActivity tag before parsing, so it appears even
     * when parsing fails. The parse is repeated once as elsewhere.
     */
    public CmdListReturnModel returnCmdListReturnModel (String json) {
        CmdListReturnModel cmdListReturnModel = null;
        try {
            Log.i("CommandListActivity", "json:" + json);
            cmdListReturnModel = gson.fromJson(json, CmdListReturnModel.class);
        } catch (Exception e) {
            cmdListReturnModel = gson.fromJson(json, CmdListReturnModel.class);
        }
        return cmdListReturnModel;
    }

    /**
     * Parses the trip list, then for "zh" converts each trip's start point in place with
     * DataAnalyzeUtils.convert and CoordType.BAIDU, storing latitude and longitude back as
     * strings. A syntax error leaves returnModel null, and the null checks then skip conversion,
     * so null is returned.
     */
    public ObdTravelListResultModel returnObdTravelListResultModel (Context context,String json) {
        ObdTravelListResultModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ObdTravelListResultModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        // For any language other than "zh", the coordinates are returned exactly as received.
        if (ToolsClass.getLanguage().equals("zh"))
        {
            if (returnModel != null && returnModel.Items != null) {
                for (ObdTravelListModel item:
                        returnModel.Items) {
                    // Trips with a null or empty start coordinate are left unconverted.
                    // Non-numeric text makes parseDouble throw NumberFormatException, which is not
                    // caught in this method.
                    if (item.StartLat != null && !item.StartLat.trim().equals("") && item.StartLng != null &&
                            !item.StartLng.equals("")) {
                        // keep the original latitude so the longitude is converted from the same point
                        double startLat = Double.parseDouble(item.StartLat);
                        // The converter runs twice for one point, once per component. StartLng
                        // still holds the received value when the second call parses it, because
                        // the right side is evaluated before StartLng is overwritten.
                        item.StartLat = String.valueOf(DataAnalyzeUtils.convert(context, new LatLng(startLat, Double.parseDouble(item.StartLng)), CoordinateConverter.CoordType.BAIDU).latitude);
                        item.StartLng = String.valueOf(DataAnalyzeUtils.convert(context, new LatLng(startLat, Double.parseDouble(item.StartLng)), CoordinateConverter.CoordType.BAIDU).longitude);
                    }
                }
            }
        }
        return returnModel;
    }

    /**
     * Same flow as returnObdTravelListResultModel, applied to the points in TravelTrack.Items. A
     * missing TravelTrack or Items returns the parsed model untouched.
     */
    public SingleTravelModel returnSingleTravelModel (Context context,String json) {
        SingleTravelModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, SingleTravelModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (ToolsClass.getLanguage().equals("zh"))
        {
            if (returnModel != null && returnModel.TravelTrack != null && returnModel.TravelTrack.Items != null) {
                for (TravelTrackModel item:
                        returnModel.TravelTrack.Items) {
                    // Points with a null or empty coordinate are skipped. Non-numeric text makes
                    // parseDouble throw NumberFormatException, which is not caught here.
                    if (item.Lat != null && !item.Lat.trim().equals("") && item.Lng != null &&
                            !item.Lng.equals("")) {
                        // keep the original latitude so the longitude is converted from the same point
                        double lat = Double.parseDouble(item.Lat);
                        // Lng is parsed again on the next statement before it is reassigned, so
                        // both conversions start from the received point.
                        item.Lat = String.valueOf(DataAnalyzeUtils.convert(context, new LatLng(lat, Double.parseDouble(item.Lng)),
                                CoordinateConverter.CoordType.BAIDU).latitude);
                        item.Lng = String.valueOf(DataAnalyzeUtils.convert(context, new LatLng(lat, Double.parseDouble(item.Lng)),
                                CoordinateConverter.CoordType.BAIDU).longitude);
                    }
                }
            }
        }

        return returnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public ReturnSavePushSettingModel returnSavePushSettingModel (String json) {
        ReturnSavePushSettingModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ReturnSavePushSettingModel.class);
        } catch (Exception e) {
            returnModel = gson.fromJson(json, ReturnSavePushSettingModel.class);
        }
        return returnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public ReturnExceptionTypeModel returnReturnExceptionTypeModel (String json) {
        ReturnExceptionTypeModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ReturnExceptionTypeModel.class);
        } catch (Exception e) {
            returnModel = gson.fromJson(json, ReturnExceptionTypeModel.class);
        }
        return returnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public ServiceProviderModel returnServiceProviderModel (String json) {
        ServiceProviderModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ServiceProviderModel.class);
        } catch (Exception e) {
            returnModel = gson.fromJson(json, ServiceProviderModel.class);
        }
        return returnModel;
    }

    /**
     * Parse-then-repeat pattern; a second failure reaches the caller.
     */
    public ReturnSubUsersModel returnReturnSubUsersModel (String json) {
        ReturnSubUsersModel returnModel = null;
        try {
            returnModel = gson.fromJson(json, ReturnSubUsersModel.class);
        } catch (Exception e) {
            returnModel = gson.fromJson(json, ReturnSubUsersModel.class);
        }
        return returnModel;
    }

    /**
     * Writes a java.sql.Date as its toString() text in the JDBC yyyy-mm-dd form. Reading dates is
     * left to Gson. As an inner class it needs a ResolveData instance, which the constructor
     * supplies.
     */
    public class SQLDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date d, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(d.toString());
        }
    }


}
