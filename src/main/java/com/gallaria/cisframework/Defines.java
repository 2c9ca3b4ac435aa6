/*
 * Defines the integer-coded enumerations and plain data holders that other code passes around.
 * Every enum stores its code in a private final field, set by its constructor and returned by
 * getValue. Its static fromInteger maps a code back to a constant through a switch and returns
 * null for any code with no case, so callers decoding a received integer must check for null. The
 * nested classes are public-field holders with no behaviour, and their unset fields stay at null,
 * 0 or false. Because Defines is abstract and its members are static nested types, callers reach
 * them as Defines.Name and never create a Defines.
 */
package com.gallaria.cisframework;

import java.util.HashMap;

public abstract class Defines {
    /**
     * Zero is not a code here: outcomes use 1 to 4 and the conditions use -1 to -3, so
     * fromInteger(0) returns null rather than any constant.
     */
    public enum QueryUpdateResult
    {
        UnknownError(1),
        NoUpdates(2),
        HasNotForceUpdate(3),
        HasForceUpdate(4),
        SDKDisabled(-3),
        SDKIsNotReady(-2),
        RequestFailed(-1);


        /**
         * The code is independent of ordinal(). For example, SDKDisabled has ordinal 4 but value
         * -3. Storing ordinal() instead of getValue() would therefore not round-trip through
         * fromInteger.
         */
        private final int value;

        public int getValue() {
            return value;
        }

        private QueryUpdateResult(int value) {
            this.value = value;
        }

        /**
         * Traced: fromInteger(-2) reaches the case for -2 and returns SDKIsNotReady, while
         * fromInteger(5) matches no case and falls through to null. A constant added above without
         * a matching case here would also decode to null.
         */
        public static QueryUpdateResult fromInteger(int value) {
            switch(value) {
            case 1:
                return UnknownError;
            case 2:
                return NoUpdates;
            case 3:
                return HasNotForceUpdate;
            case 4:
                return HasForceUpdate;

            case -3:
                return SDKDisabled;
            case -2:
                return SDKIsNotReady;
            case -1:
                return RequestFailed;
            }
            return null;
        }
    }
    /**
     * Unknown is -1, but only -1 decodes to it. fromInteger(3) returns null, not Unknown, so a
     * caller that wants Unknown as the fallback must map null itself.
     */
    public enum CISNetworkStatus
    {
        NotReachable(0),
        CarrierNetwork(1),
        LocalAreaNetwork(2),

        Unknown(-1)
        ;

        /**
         * Set once per constant; getValue is the only way to read it, and fromInteger is its
         * inverse for the four codes listed.
         */
        private final int value;

        public int getValue() {
            return value;
        }

        private CISNetworkStatus(int value) {
            this.value = value;
        }

        public static CISNetworkStatus fromInteger(int value) {
            switch(value) {
            case 0:
                return NotReachable;
            case 1:
                return CarrierNetwork;
            case 2:
                return LocalAreaNetwork;

            case -1:
                return Unknown;
            }
            return null;
        }
    }
    /**
     * Success is 0, the listed errors run contiguously from -10001 to -10014, and Unknown is -1.
     * Constants are declared in descending magnitude, so ordinal and code move in opposite
     * directions: ordinal 1 is SigInvalid at -10014 and ordinal 14 is RequestError at -10001.
     */
    public enum APICommonError
    {
        Success(0),
        SigInvalid(-10014),
        NeedLogin(-10013),
        NoSDKSupported(-10012),
        AccessForbidden(-10011),
        DevError(-10010),
        DataEmpty(-10009),
        ParamInvalid(-10008),
        ParamMissing(-10007),
        OperationFailed(-10006),
        NotInited(-10005),
        NetworkError(-10004),
        NotFound(-10003),
        ParseFailed(-10002),
        RequestError(-10001),

        Unknown(-1)
        ;

        private final int value;

        public int getValue() {
            return value;
        }

        private APICommonError(int value) {
            this.value = value;
        }

        /**
         * Every positive code decodes to null, as do -10015 and anything between -2 and -10000.
         * Only the sixteen codes in the cases below produce a constant.
         */
        public static APICommonError fromInteger(int value) {
            switch(value) {

            case 0:
                return Success;
            case -10014:
                return SigInvalid;
            case -10013:
                return NeedLogin;
            case -10012:
                return NoSDKSupported;
            case -10011:
                return AccessForbidden;
            case -10010:
                return DevError;
            case -10009:
                return DataEmpty;
            case -10008:
                return ParamInvalid;
            case -10007:
                return ParamMissing;
            case -10006:
                return OperationFailed;
            case -10005:
                return NotInited;
            case -10004:
                return NetworkError;
            case -10003:
                return NotFound;
            case -10002:
                return ParseFailed;
            case -10001:
                return RequestError;
            case -1:
                return Unknown;
            }
            return null;
        }
    }
    /**
     * Every field is a public String that starts as null, and nothing here sets them. A reader
     * must therefore treat each identifier as possibly null, for example when the platform did not
     * supply it.
     */
    public static class CISNativeDeviceInfo {
        public String IDFA;
        public String IDFV;
        public String AdID;
        public String IMEI;
        public String SSAID;
    };

    /**
     * Like the device holder, this has only public String fields that default to null. Each one is
     * independent, so filling Country says nothing about Language or Variant.
     */
    public static class CISNativeLocaleInfo {
        public String Country;
        public String DisplayName;
        public String Identifier;
        public String Language;
        public String Variant;
    }
    /**
     * The codes equal the ordinals 0 to 5, with None at 0, so getValue() and ordinal() agree for
     * every constant. Adding a constant out of sequence would break that agreement.
     */
    public enum AnalyticsSpecialEvent
    {
        None(0),
        AchieveLevel(1),
        AdClick(2),
        AdImpression(3),
        CompletedTutorial(4),
        UnlockedAchievement(5);

        private final int value;

        public int getValue() {
            return value;
        }

        private AnalyticsSpecialEvent(int value) {
            this.value = value;
        }

        /**
         * A code of 6 or more, or any negative code, matches no case and returns null rather than
         * None.
         */
        public static AnalyticsSpecialEvent fromInteger(int value) {
            switch(value) {

            case 0:
                return None;
            case 1:
                return AchieveLevel;
            case 2:
                return AdClick;
            case 3:
                return AdImpression;
            case 4:
                return CompletedTutorial;
            case 5:
                return UnlockedAchievement;
            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 3; fromInteger returns null for anything else.
     */
    public enum CISNativeUnitTestStatus
    {
        Touched(0),
        UnTouched(1),
        Pending(2),
        Inited(3);

        private final int value;

        public int getValue() {
            return value;
        }

        private CISNativeUnitTestStatus(int value) {
            this.value = value;
        }

        public static CISNativeUnitTestStatus fromInteger(int value) {
            switch(value) {
            case 0:
                return Touched;
            case 1:
                return UnTouched;
            case 2:
                return Pending;
            case 3:
                return Inited;
            }
            return null;
        }
    }
    /**
     * Granted 0 and Denied -1 equal the values of Android's PackageManager.PERMISSION_GRANTED and
     * PERMISSION_DENIED. The other two codes sit well outside that pair.
     */
    public enum AndroidPermissionStatus
    {
        Granted(0),
        Unknown(-1806),
        Cancel(-1805),
        Denied(-1);

        private final int value;

        public int getValue() {
            return value;
        }

        private AndroidPermissionStatus(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0, -1, -1805 and -1806 returns null. A caller that treats null as
         * Denied, or as Unknown, has to do so explicitly.
         */
        public static AndroidPermissionStatus fromInteger(int value) {
            switch(value) {
            case 0:
                return Granted;
            case -1806:
                return Unknown;
            case -1805:
                return Cancel;
            case -1:
                return Denied;
            }
            return null;
        }
    }
    /**
     * Success is 0 and the failures occupy the contiguous block 9001 to 9007, so codes 1 to 9000
     * decode to null.
     */
    public enum CISIAPRetCode
    {
        Success(0),
        ProductNotFound(9001),
        SDKNotSupported(9002),
        PurchaseFailed(9003),
        PurchaseCancel(9004),
        PurchasePending(9005),
        CreateOrderFailed(9006),
        RequirePermissionGP(9007);

        private final int value;

        public int getValue() {
            return value;
        }

        private CISIAPRetCode(int value) {
            this.value = value;
        }

        public static CISIAPRetCode fromInteger(int value) {
            switch(value) {

            case 0:
                return Success;
            case 9001:
                return ProductNotFound;
            case 9002:
                return SDKNotSupported;
            case 9003:
                return PurchaseFailed;
            case 9004:
                return PurchaseCancel;
            case 9005:
                return PurchasePending;
            case 9006:
                return CreateOrderFailed;
            case 9007:
                return RequirePermissionGP;
            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 3, with Success at 0; fromInteger returns null for
     * anything outside that range.
     */
    public enum LocationQueryStatus
    {
        Success(0),
        Failed(1),
        PermissionRequired(2),
        Timeout(3);

        private final int value;

        public int getValue() {
            return value;
        }

        private LocationQueryStatus(int value) {
            this.value = value;
        }

        public static LocationQueryStatus fromInteger(int value) {
            switch(value) {
            case 0:
                return Success;
            case 1:
                return Failed;
            case 2:
                return PermissionRequired;
            case 3:
                return Timeout;
            }
            return null;
        }
    }

    /**
     * Numbering starts at 1, so value equals ordinal() plus 1, and fromInteger(0) returns null
     * rather than AppStore.
     */
    public enum RatingPlatform
    {
        AppStore(1),
        GooglePlay(2),
        Taptap(3);

        private final int value;

        public int getValue() {
            return value;
        }

        private RatingPlatform(int value) {
            this.value = value;
        }

        public static RatingPlatform fromInteger(int value) {
            switch(value) {
            case 1:
                return AppStore;
            case 2:
                return GooglePlay;
            case 3:
                return Taptap;
            }
            return null;
        }
    }

    /**
     * The codes equal the ordinals 0 to 4. Timeout is 4 here but 3 in LocationQueryStatus, so the
     * two status enums are not interchangeable by code.
     */
    public enum RatingQueryStatus
    {
        Success(0),
        Failed(1),
        AppRequired(2),
        SystemUnavailable(3),
        Timeout(4);

        private final int value;

        public int getValue() {
            return value;
        }

        private RatingQueryStatus(int value) {
            this.value = value;
        }

        public static RatingQueryStatus fromInteger(int value) {
            switch(value) {
            case 0:
                return Success;
            case 1:
                return Failed;
            case 2:
                return AppRequired;
            case 3:
                return SystemUnavailable;
            case 4:
                return Timeout;
            }
            return null;
        }
    }
    /**
     * Has the same four public fields as ProtoVerifyClass; the two differ only by type. Unset
     * fields are null for tbl, fieldStr and vecary and 0 for fieldInt.
     */
    public static class ProtoVerifyStruct
    {
        /**
         * A raw HashMap with no type arguments, so keys and values come back as Object and a
         * reader must cast them. Storing into it draws unchecked-call warnings.
         */
        public HashMap tbl;
        public String fieldStr;
        public float[] vecary;
        public int fieldInt;
    }
    /**
     * Field for field the same as ProtoVerifyStruct, but neither type extends the other, so a
     * value of one cannot be assigned to the other.
     */
    public static class ProtoVerifyClass
    {
        public HashMap tbl;
        public String fieldStr;
        public float[] vecary;
        public int fieldInt;
    }
    /**
     * OK is 0, Cancel is 1 and Failed is -1, so codes follow neither ordinal nor sign order.
     */
    public enum ProtoVerifyEnum
    {
        OK(0),
        Cancel(1),
        Failed(-1)
        ;


        private final int value;

        public int getValue() {
            return value;
        }

        private ProtoVerifyEnum(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0, 1 or -1 returns null.
         */
        public static ProtoVerifyEnum fromInteger(int value) {
            switch(value) {

            case 0:
                return OK;
            case 1:
                return Cancel;
            case -1:
                return Failed;

            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 20, with the dummy entry at 0. Appending a constant with
     * the next number keeps getValue() equal to ordinal().
     */
    public enum AdSDKEnum
    {
        DummyAdSDKInfo(0),
        ChartboostAdSDKInfo(1),
        UnityAdsAdSDKInfo(2),
        VungleAdSDKInfo(3),
        AdMobAdSDKInfo(4),
        TapjoyAdSDKInfo(5),
        ChanceAdSDKInfo(6),
        MeiZuAdSDKInfo(7),
        WZAdSDKInfo(8),
        HeyzapAdSDKInfo(9),
        YoMobAdSDKInfo(10),
        MobvistaAdSDKInfo(11),
        ApplovinAdSDKInfo(12),
        ToutiaoAdSDKInfo(13),
        IronSourceAdSDKInfo(14),
        NGAdSDKInfo(15),
        OppoAdSDKInfo(16),
        VivoAdSDKInfo(17),
        GDTAdSDKInfo(18),
        BaiduAdSDKInfo(19),
        FacebookAdSDKInfo(20)
        ;


        private final int value;

        public int getValue() {
            return value;
        }

        private AdSDKEnum(int value) {
            this.value = value;
        }

        /**
         * The switch lists all 21 codes in order; 21 or more, or any negative code, returns null.
         */
        public static AdSDKEnum fromInteger(int value) {
            switch(value) {

            case 0:
                return DummyAdSDKInfo;
            case 1:
                return ChartboostAdSDKInfo;
            case 2:
                return UnityAdsAdSDKInfo;
            case 3:
                return VungleAdSDKInfo;
            case 4:
                return AdMobAdSDKInfo;
            case 5:
                return TapjoyAdSDKInfo;
            case 6:
                return ChanceAdSDKInfo;
            case 7:
                return MeiZuAdSDKInfo;
            case 8:
                return WZAdSDKInfo;
            case 9:
                return HeyzapAdSDKInfo;
            case 10:
                return YoMobAdSDKInfo;
            case 11:
                return MobvistaAdSDKInfo;
            case 12:
                return ApplovinAdSDKInfo;
            case 13:
                return ToutiaoAdSDKInfo;
            case 14:
                return IronSourceAdSDKInfo;
            case 15:
                return NGAdSDKInfo;
            case 16:
                return OppoAdSDKInfo;
            case 17:
                return VivoAdSDKInfo;
            case 18:
                return GDTAdSDKInfo;
            case 19:
                return BaiduAdSDKInfo;
            case 20:
                return FacebookAdSDKInfo;

            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 30, with the dummy entry at 0 and the last entry at 30.
     */
    public enum IAPSDKEnum
    {
        DummyIAPSDKInfo(0),
        HuaWeiIAPSDKInfo(1),
        YiJieIAPSDKInfo(2),
        UnityIAPSDKInfo(3),
        JinLiIAPSDKInfo(4),
        OppoIAPSDKInfo(5),
        VivoIAPSDKInfo(6),
        MeiZuIAPSDKInfo(7),
        UCIAPSDKInfo(8),
        WDJIAPSDKInfo(9),
        MidasIAPSDKInfo(10),
        ZSYIAPSDKInfo(11),
        YSDKIAPSDKInfo(12),
        DangLeIAPSDKInfo(13),
        AlipayIAPSDKInfo(14),
        Unity2017IAPSDKInfo(15),
        OppoOLIAPSDKInfo(16),
        XiaoMiIAPSDKInfo(17),
        UCOLIAPSDKInfo(18),
        M4399IAPSDKInfo(19),
        TaptapDLCIAPSDKInfo(20),
        BilibiliIAPSDKInfo(21),
        MeiZuOLIAPSDKInfo(22),
        VivoOLIAPSDKInfo(23),
        M4399OLIAPSDKInfo(24),
        WXPayIAPSDKInfo(25),
        ToutiaoIAPSDKInfo(26),
        GuoPanIAPSDKInfo(27),
        WeGameIAPSDKInfo(28),
        SteamIAPSDKInfo(29),

        GoogleIAPSDKInfo(30);


        private final int value;

        public int getValue() {
            return value;
        }

        private IAPSDKEnum(int value) {
            this.value = value;
        }

        /**
         * Each case from 0 to 30 returns the constant declared at that position; any other code
         * returns null.
         */
        public static IAPSDKEnum fromInteger(int value) {
            switch(value) {

            case 0:
                return DummyIAPSDKInfo;
            case 1:
                return HuaWeiIAPSDKInfo;
            case 2:
                return YiJieIAPSDKInfo;
            case 3:
                return UnityIAPSDKInfo;
            case 4:
                return JinLiIAPSDKInfo;
            case 5:
                return OppoIAPSDKInfo;
            case 6:
                return VivoIAPSDKInfo;
            case 7:
                return MeiZuIAPSDKInfo;
            case 8:
                return UCIAPSDKInfo;
            case 9:
                return WDJIAPSDKInfo;
            case 10:
                return MidasIAPSDKInfo;
            case 11:
                return ZSYIAPSDKInfo;
            case 12:
                return YSDKIAPSDKInfo;
            case 13:
                return DangLeIAPSDKInfo;
            case 14:
                return AlipayIAPSDKInfo;
            case 15:
                return Unity2017IAPSDKInfo;
            case 16:
                return OppoOLIAPSDKInfo;
            case 17:
                return XiaoMiIAPSDKInfo;
            case 18:
                return UCOLIAPSDKInfo;
            case 19:
                return M4399IAPSDKInfo;
            case 20:
                return TaptapDLCIAPSDKInfo;
            case 21:
                return BilibiliIAPSDKInfo;
            case 22:
                return MeiZuOLIAPSDKInfo;
            case 23:
                return VivoOLIAPSDKInfo;
            case 24:
                return M4399OLIAPSDKInfo;
            case 25:
                return WXPayIAPSDKInfo;
            case 26:
                return ToutiaoIAPSDKInfo;
            case 27:
                return GuoPanIAPSDKInfo;
            case 28:
                return WeGameIAPSDKInfo;
            case 29:
                return SteamIAPSDKInfo;
            case 30:
                return GoogleIAPSDKInfo;

            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 22, with the dummy entry at 0 and the last entry at 22.
     */
    public enum LoginSDKEnum
    {
        DummyLoginSDKInfo(0),
        HuaWeiLoginSDKInfo(1),
        DouYuLoginSDKInfo(2),
        WeChatLoginSDKInfo(3),
        YiJieLoginSDKInfo(4),
        SMSLoginSDKInfo(5),
        MsdkLoginSDKInfo(6),
        DeviceLoginSDKInfo(7),
        FacebookLoginSDKInfo(8),
        YsdkLoginSDKInfo(9),
        OppoOLLoginSDKInfo(10),
        XiaoMiLoginSDKInfo(11),
        UCOLLoginSDKInfo(12),
        BilibiliLoginSDKInfo(13),
        MeiZuOLLoginSDKInfo(14),
        M4399OLLoginSDKInfo(15),
        VivoOLLoginSDKInfo(16),
        ToutiaoLoginSDKInfo(17),
        GoogleLoginSDKInfo(18),
        GuoPanLoginSDKInfo(19),
        WeGameLoginSDKInfo(20),
        SteamLoginSDKInfo(21),

        AppleLoginSDKInfo(22);

        private final int value;

        public int getValue() {
            return value;
        }

        private LoginSDKEnum(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 22 map one-to-one onto the constants above, and any other code returns null.
         */
        public static LoginSDKEnum fromInteger(int value) {
            switch(value) {

            case 0:
                return DummyLoginSDKInfo;
            case 1:
                return HuaWeiLoginSDKInfo;
            case 2:
                return DouYuLoginSDKInfo;
            case 3:
                return WeChatLoginSDKInfo;
            case 4:
                return YiJieLoginSDKInfo;
            case 5:
                return SMSLoginSDKInfo;
            case 6:
                return MsdkLoginSDKInfo;
            case 7:
                return DeviceLoginSDKInfo;
            case 8:
                return FacebookLoginSDKInfo;
            case 9:
                return YsdkLoginSDKInfo;
            case 10:
                return OppoOLLoginSDKInfo;
            case 11:
                return XiaoMiLoginSDKInfo;
            case 12:
                return UCOLLoginSDKInfo;
            case 13:
                return BilibiliLoginSDKInfo;
            case 14:
                return MeiZuOLLoginSDKInfo;
            case 15:
                return M4399OLLoginSDKInfo;
            case 16:
                return VivoOLLoginSDKInfo;
            case 17:
                return ToutiaoLoginSDKInfo;
            case 18:
                return GoogleLoginSDKInfo;
            case 19:
                return GuoPanLoginSDKInfo;
            case 20:
                return WeGameLoginSDKInfo;
            case 21:
                return SteamLoginSDKInfo;
            case 22:
                return AppleLoginSDKInfo;

            }
            return null;
        }
    }
    /**
     * The codes equal the ordinals 0 to 10, with the dummy entry at 0.
     */
    public enum GASDKEnum
    {
        DummyGASDKInfo(0),
        GoogleGASDKInfo(1),
        UMengGASDKInfo(2),
        FirebaseGASDKInfo(3),
        AdjustGASDKInfo(4),
        GameGASDKInfo(5),
        CoconutGASDKInfo(6),
        FacebookGASDKInfo(7),
        TDMGASDKInfo(8),
        ToutiaoGASDKInfo(9),
        RangersAppLogGASDKInfo(10)
        ;


        private final int value;

        public int getValue() {
        return value;
        }

        private GASDKEnum(int value) {
        this.value = value;
        }

        /**
         * Codes 0 to 10 map to the constants in declaration order; 11 or more, or any negative
         * code, returns null.
         */
        public static GASDKEnum fromInteger(int value) {
            switch(value) {

                case 0:
                    return DummyGASDKInfo;
                case 1:
                    return GoogleGASDKInfo;
                case 2:
                    return UMengGASDKInfo;
                case 3:
                    return FirebaseGASDKInfo;
                case 4:
                    return AdjustGASDKInfo;
                case 5:
                    return GameGASDKInfo;
                case 6:
                    return CoconutGASDKInfo;
                case 7:
                    return FacebookGASDKInfo;
                case 8:
                    return TDMGASDKInfo;
                case 9:
                    return ToutiaoGASDKInfo;
                case 10:
                    return RangersAppLogGASDKInfo;

            }
            return null;
        }
    }
    /**
     * Codes run from 0 to 7 in declaration order. fromInteger returns null for anything outside
     * that range.
     */
    public enum ProtocolCategory
    {
        Login(0),
        IAP(1),
        AD(2),
        Analytics(3),
        Social(4),
        Notify(5),
        Supply(6),
        SMS(7);

        /** The analytics category under its other name. */
        public static final ProtocolCategory GA = Analytics;

        private final int value;

        public int getValue() {
            return value;
        }

        private ProtocolCategory(int value) {
            this.value = value;
        }

        public static ProtocolCategory fromInteger(int value) {
            switch(value) {
                case 0:
                    return Login;
                case 1:
                    return IAP;
                case 2:
                    return AD;
                case 3:
                    // GA is the same object as Analytics, so fromInteger(3) serves both names and
                    // GA == Analytics is true. values() still lists eight constants, and GA.name()
                    // returns "Analytics".
                    return Analytics;
                case 4:
                    return Social;
                case 5:
                    return Notify;
                case 6:
                    return Supply;
                case 7:
                    return SMS;
            }
            return null;
        }
    }

    /**
     * Android's predefined haptic effects. fromInteger returns null for an unlisted code.
     */
    public enum CISHapticsPredefined
    {
        Click(0),
        DoubleClick(1),
        Tick(2),
        HeavyClick(3);

        private final int value;

        public int getValue() {
            return value;
        }

        private CISHapticsPredefined(int value) {
            this.value = value;
        }

        /**
         * Code 4 or more, or any negative code, returns null rather than falling back to Click.
         */
        public static CISHapticsPredefined fromInteger(int value) {
            switch(value) {
                case 0:
                    return Click;
                case 1:
                    return DoubleClick;
                case 2:
                    return Tick;
                case 3:
                    return HeavyClick;
            }
            return null;
        }
    }
    /**
     * One pulse of a custom haptic: it starts at time ms from the pattern's start, lasts duration
     * ms, at intensity 0 to 1.
     */
    public static class CISCustomHapticEvent {
        /**
         * All three fields default to 0. Nothing in this class checks that intensity stays within
         * its range or that events are ordered by time.
         */
        public long time;
        public long duration;
        public float intensity;
    }
    /**
     * level is the charge in percent; status and plugged are BatteryManager's codes; temperature
     * is in degrees Celsius.
     */
    public static class BatteryInfo {
        public int level;
        public boolean isCharging;
        public int status;
        public int plugged;
        public float temperature;
    }
    /**
     * It adds no members, so it differs from BatteryInfo only in its type. Any BatteryInfo
     * parameter accepts it, and an instanceof check is the only way to tell the two apart.
     */
    public static class BatteryInfoOnBatteryChange extends BatteryInfo {
    }
    /**
     * ActivityManager's memory figures, in bytes.
     */
    public static class CISNativeMemoryInfo {
        /**
         * The three long fields default to 0 and lowMemory to false until a caller fills them.
         */
        public long availMem;
        public long totalMem;
        public long threshold;
        public boolean lowMemory;
    }
    /**
     * A rounded corner of the window; position is RoundedCorner's POSITION_ code.
     */
    public static class CISNativeRoundedCorner {
        /**
         * All four ints default to 0, so an unfilled instance reads as position 0 with zero
         * radius.
         */
        public int position;
        public int radius;
        public int centerX;
        public int centerY;
    }
}
