/*
 * Holds the data for one printed ticket: header strings for shop, customer, operator and printer,
 * one totals bean, and a list of goods rows. All amounts and counts are kept as strings, so
 * callers parse or format them themselves. getDefault assembles a fully filled sample from fixed
 * values, building the totals bean and the row list before attaching them to the entity.
 */
package com.galraLor.LNApp.entity;

import java.util.ArrayList;
import java.util.List;

public class PrintEntity {

    public String shopName;
    public String printName;
    public String template;//多票据打印模板
    public String phone;
    public String operateMan;//操作员
    public String printAddress;//打印设备的mac地址
    public String printDate;//系统打印时间
    public String printNumber;//打印张数
    public String customerName;//客户名
    public String buyDate;//日期
    public String shopUserName;//分店名
    /**
     * Starts as an empty bean so a new entity never has null totals, though its three fields stay
     * null until assigned.
     */
    public TotalDataBean totalData = new TotalDataBean();

    /**
     * Returns a new instance each call, so callers may change it freely; the four rows are added
     * in insertion order, not sorted by billDate.
     */
    public static PrintEntity getDefault() {
        PrintEntity printEntity = new PrintEntity();
        printEntity.shopName = "示例批发市场测试店铺2";
        printEntity.template = "3";
        printEntity.customerName = "零售019";
        printEntity.buyDate = "2020-07-08";
        printEntity.phone = "13000000000";
        printEntity.printName = "Printer_F3";
        printEntity.operateMan = "1000000001";
        printEntity.printAddress = "00:00:5E:00:53:01";
        printEntity.printDate = "2020-06-02";
        printEntity.printNumber = "1";
        printEntity.shopUserName = "示例用户";
        TotalDataBean totalData = new TotalDataBean();
        totalData.totalBigCount = "7889";
        totalData.totalGoodsCount = "9999";
        totalData.totalWholesaleMoney = "99999";
        // The totals are set on their own and are not derived from the rows, so they need not
        // equal the sums of bigCount, goodsCount or wholesaleMoney.
        printEntity.totalData = totalData;

        List<GoodsListBean> list = new ArrayList<>();
        GoodsListBean bean0 = new GoodsListBean();
        bean0.remark = "我是备注大白菜大白菜大白菜大白菜大白菜大白菜大白菜";
        bean0.wholesaleMoney = "11110";
        bean0.wholesalePrice = "11110";
        bean0.goodsCount = "500";
        bean0.bigCount = "28";
        bean0.goodsName = "兰州新,，鲜西芹-兰州新鲜";
        bean0.billDate = "2020-07-02";
        list.add(bean0);

        GoodsListBean bean = new GoodsListBean();
        bean.remark = "我是备注1-df，。？,56@@*&备注备注注备注注备注注备注+=、：“”；";
        bean.wholesaleMoney = "11110";
        bean.wholesalePrice = "11110";
        bean.goodsCount = "25555";
        bean.bigCount = "25555";
        bean.goodsName = "@-=。西蓝 ？花";
        bean.billDate = "2020-07-01";
        list.add(bean);

        GoodsListBean bean1 = new GoodsListBean();
        bean1.remark = "我是备注2-=abc";
        bean1.wholesaleMoney = "11110";
        bean1.wholesalePrice = "11110";
        bean1.goodsCount = "25555";
        bean1.bigCount = "25555";
        bean1.goodsName = "白菜花-花@-白";
        bean1.billDate = "2020-07-05";
        list.add(bean1);

        GoodsListBean bean2 = new GoodsListBean();
        bean2.remark = "我是备注";
        bean2.wholesaleMoney = "11110";
        bean2.wholesalePrice = "11110";
        bean2.goodsCount = "25555";
        bean2.bigCount = "25555";
        bean2.goodsName = "兰州、新-鲜：、";
        bean2.billDate = "2020-07-07";
        list.add(bean2);


        printEntity.goodsList = list;
        return printEntity;
    }


    /**
     * Ticket-wide totals, stored as strings like the rows.
     */
    public static class TotalDataBean {
        public String totalBigCount;
        public String totalGoodsCount;
        public String totalWholesaleMoney;
    }

    /**
     * One goods line of the ticket; price, money and both counts are strings.
     */
    public static class GoodsListBean {

        public String remark;
        public String wholesaleMoney;
        public String wholesalePrice;
        public String goodsCount;
        public String bigCount;
        public String goodsName;
        public String billDate;
    }


    /**
     * Stays null on a new entity until assigned, as getDefault does.
     */
    public List<GoodsListBean> goodsList;
}
