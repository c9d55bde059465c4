/*
 * Holds one product row together with the spec currently chosen for it. The constructor stores the
 * chosen spec's image in a nested GuiGeInfo instead of a field of its own. The purchase count
 * stays unset until setBuyNum is called.
 */
package com.drasalin.info;

/**
 * 商品信息(ImageSqlUtils的商品表中的一行),含选中的规格
 */
public class ProductInfo {
	private String id;
	private String title;
	private String img;
	private String summary;
	private String marketprice;
	private String sellprice;
	/**
	 * Null until setBuyNum is called, because the constructor never sets it.
	 */
	private Integer buyNum;
	/**
	 * Created with the object, so getSelectGuiGeInfo has something to return; the spec name inside
	 * stays null until setGuigename is called.
	 */
	private GuiGeInfo selectGuiGeInfo = new GuiGeInfo();

	/**
	 * @param guigeimg 选中规格的图片
	 */
	public ProductInfo(String id, String title, String img, String summary, String guigeimg, String marketprice,
			String sellprice) {
		this.id = id;
		this.title = title;
		this.img = img;
		this.summary = summary;
		// The spec image is read back through getSelectGuiGeInfo().getGuigeimg(), not through
		// getImg.
		this.selectGuiGeInfo.setGuigeimg(guigeimg);
		this.marketprice = marketprice;
		this.sellprice = sellprice;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getSummary() {
		return summary;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public String getSellprice() {
		return sellprice;
	}

	public Integer getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(Integer buyNum) {
		this.buyNum = buyNum;
	}

	/**
	 * 选中的规格,从不为null
	 */
	public GuiGeInfo getSelectGuiGeInfo() {
		return selectGuiGeInfo;
	}

	/**
	 * 规格:名称(如颜色)和图片
	 */
	public static class GuiGeInfo {
		private String guigename;
		private String guigeimg;

		public String getGuigename() {
			return guigename;
		}

		public void setGuigename(String guigename) {
			this.guigename = guigename;
		}

		public String getGuigeimg() {
			return guigeimg;
		}

		public void setGuigeimg(String guigeimg) {
			this.guigeimg = guigeimg;
		}
	}
}
