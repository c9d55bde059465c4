/*
 * The locally kept record of the signed-in user, including the token and the time it was obtained.
 * isLatestToken combines these two to decide whether the token is still within its one-day
 * lifetime. Car style and city start as empty objects, so their getters return non-null unless a
 * setter passes null. The authentication getter turns an unset status into 0. toString prints
 * every field except the token.
 */
package com.fenrolor.bean;

/** 
 * 保存在本地的登录用户信息
 */
public class BasicUserInfo extends Info {
	private static final long serialVersionUID = 1L;
	/** 令牌的有效时长 */
	private static final long TOKEN_LIFETIME = 24 * 60 * 60 * 1000L;
	
	private String userId;//用户id
	private String mobile;//手机号
	private String nickName;//昵称
	private String avatarPath;//头像地址
	private String gender;//性别
	/**
	 * May be null here; read it through getAuthentication, which turns null into 0.
	 */
	private Integer authentication;//认证状态 0未认证 1已认证 2认证中 3未通过
	private String driveAge;//驾龄
	/**
	 * Created up front, so getCarStyle does not return null on a fresh object; setCarStyle can
	 * still replace it with null.
	 */
	private CarStyle carStyle = new CarStyle();//货车车型
	private String carNumber;//车牌号
	private String maxSize;//最大载货体积
	private OpenArea city = new OpenArea();//所在地区
	private String token;//令牌
	/**
	 * isLatestToken subtracts this from System.currentTimeMillis, so it must be stored in
	 * milliseconds since the epoch.
	 */
	private long timestamp;//取得令牌的时间
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAvatarPath() {
		return avatarPath;
	}
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	/**
	 * An unset status reads as 0, not verified.
	 */
	public Integer getAuthentication() {
		return authentication == null ? 0 : authentication;
	}
	public void setAuthentication(Integer authentication) {
		this.authentication = authentication;
	}
	public String getDriveAge() {
		return driveAge;
	}
	public void setDriveAge(String driveAge) {
		this.driveAge = driveAge;
	}
	public CarStyle getCarStyle() {
		return carStyle;
	}
	public void setCarStyle(CarStyle carStyle) {
		this.carStyle = carStyle;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}
	public OpenArea getCity() {
		return city;
	}
	public void setCity(OpenArea city) {
		this.city = city;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * A token counts as the latest while it is set and younger than its lifetime.
	 */
	public boolean isLatestToken() {
		// A null or empty token is never the latest. Example: a token stamped 23 hours ago passes,
		// and one stamped 25 hours ago fails. A timestamp that was never set stays 0, which makes
		// the difference huge, so the token counts as expired.
		return token != null && token.length() > 0
				&& System.currentTimeMillis() - timestamp < TOKEN_LIFETIME;
	}
	@Override
	public String toString() {
		return "BasicUserInfo [userId=" + userId + ", mobile=" + mobile
				+ ", nickName=" + nickName + ", avatarPath=" + avatarPath
				+ ", gender=" + gender + ", authentication=" + authentication
				+ ", driveAge=" + driveAge + ", carStyle=" + carStyle
				+ ", carNumber=" + carNumber + ", maxSize=" + maxSize
				+ ", city=" + city + ", timestamp=" + timestamp + "]";
	}
}
