/*
 * The user record as the server returns it after login, register, refresh or a profile update. Its
 * fields differ from the locally kept BasicUserInfo: uid against userId, and headImg against
 * avatarPath. The car type comes as truckCode and truckModel instead of one car style object, and
 * the city as cityCode and city instead of one area object. Moving data between the two classes
 * therefore means pairing fields one by one.
 */
package com.fenrolor.bean;

/** 
 * 登录、注册、刷新和更新资料时服务器返回的用户信息
 */
public class UserInfo extends Info {

	private static final long serialVersionUID = 1L;
	private String uid;//用户id
	private String mobile;//手机号
	private String name;//昵称
	private String headImg;//头像地址
	/**
	 * Unlike BasicUserInfo, there is no null-to-0 default here, so an absent status stays null.
	 */
	private Integer authentication;//认证状态 0未认证 1已认证 2认证中 3未通过
	private String drivingage;//驾龄
	private String plateNumber;//车牌号
	private String maxVolume;//最大载货体积
	/**
	 * The car type's code and name arrive as two separate fields.
	 */
	private Integer truckCode;//车型编码
	private String truckModel;//车型
	/**
	 * The city's code and name also arrive separately.
	 */
	private Integer cityCode;//城市编码
	private String city;//城市名称

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public Integer getAuthentication() {
		return authentication;
	}
	public void setAuthentication(Integer authentication) {
		this.authentication = authentication;
	}
	public String getDrivingage() {
		return drivingage;
	}
	public void setDrivingage(String drivingage) {
		this.drivingage = drivingage;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getMaxVolume() {
		return maxVolume;
	}
	public void setMaxVolume(String maxVolume) {
		this.maxVolume = maxVolume;
	}
	public Integer getTruckCode() {
		return truckCode;
	}
	public void setTruckCode(Integer truckCode) {
		this.truckCode = truckCode;
	}
	public String getTruckModel() {
		return truckModel;
	}
	public void setTruckModel(String truckModel) {
		this.truckModel = truckModel;
	}
	public Integer getCityCode() {
		return cityCode;
	}
	public void setCityCode(Integer cityCode) {
		this.cityCode = cityCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	@Override
	public String toString() {
		// Prints every field, including the mobile number.
		return "UserInfo [uid=" + uid + ", mobile=" + mobile + ", name=" + name + ", headImg=" + headImg + ", authentication=" + authentication + ", drivingage=" + drivingage + ", plateNumber=" + plateNumber + ", maxVolume=" + maxVolume + ", truckCode=" + truckCode + ", truckModel=" + truckModel + ", cityCode=" + cityCode + ", city=" + city + "]";
	}
}
