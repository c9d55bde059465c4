/*
 * Checks JsonParser.parseBaseBean, which turns a response body into a BeanBase holding respCode,
 * respMsg and data. The data is built as beans of the class named by the second argument. The
 * cases cover a list of beans with nested places, a value whose JSON type does not match its
 * setter, an error code with data present, and a body that is not JSON.
 */
package com.fenrolor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;
import com.fenrolor.bean.T2WaitDetailsInfo;

import java.util.List;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void fillsAListOfBeansWithTheirNestedPlaces() {
		String body = "{\"respCode\":0,\"respMsg\":\"成功\",\"data\":[{\"wayBillOrderId\":\"801\","
				+ "\"merchantName\":\"上海顺达商贸有限公司\",\"totalFreight\":\"320.00\",\"_state\":\"waiting\","
				+ "\"places\":[{\"address\":\"上海市静安区南京西路1266号\"},{\"address\":\"上海市黄浦区人民广场\"}]}]}";
		// The class name chooses the bean; a JSON array under data becomes a List of them, and
		// each places array becomes a list of place beans.
		BeanBase bean = JsonParser.parseBaseBean(body, T2WaitDetailsInfo.class.getName());
		assertEquals(Integer.valueOf(0), bean.getCode());
		List<?> orders = (List<?>) bean.getData();
		assertEquals(1, orders.size());
		T2WaitDetailsInfo order = (T2WaitDetailsInfo) orders.get(0);
		assertEquals("801", order.getWayBillOrderId());
		assertEquals("上海顺达商贸有限公司", order.getMerchantName());
		assertEquals("320.00", order.getTotalFreight());
		assertEquals(2, order.getPlaces().size());
		assertEquals("上海市黄浦区人民广场", order.getPlaces().get(1).getAddress());
	}

	@Test
	public void fillsOnlySettersOfTheValuesOwnClassAndReadsDataOnlyOnSuccess() {
		String body = "{\"respCode\":0,\"data\":{\"totalFreight\":320,\"goodsTypes\":\"日用百货\","
				+ "\"places\":[{\"address\":\"A\",\"orderSerial\":2,\"orderStatus\":\"2\"}]}}";
		T2TransportingDetailsInfo detail = (T2TransportingDetailsInfo) JsonParser
				.parseBaseBean(body, T2TransportingDetailsInfo.class.getName()).getData();
		// totalFreight comes as the number 320 here, not a string as in the first test, and is
		// left null.
		assertNull(detail.getTotalFreight());
		assertEquals("日用百货", detail.getGoodsTypes());
		PlaceDetailsInfo place = detail.getPlaces().get(0);
		assertEquals(Integer.valueOf(2), place.getOrderSerial());
		assertEquals(Integer.valueOf(1), place.getOrderStatus());

		BeanBase refused = JsonParser.parseBaseBean("{\"respCode\":1,\"respMsg\":\"密码错误\",\"data\":{\"goodsTypes\":\"x\"}}",
				T2TransportingDetailsInfo.class.getName());
		assertEquals(Integer.valueOf(1), refused.getCode());
		assertEquals("密码错误", refused.getMsg());
		// With respCode 1 the data is not read, although the body has some.
		assertNull(refused.getData());

		BeanBase broken = JsonParser.parseBaseBean("<html>502</html>", null);
		// A body that is not JSON still yields a BeanBase with code 1 and no data, here with a
		// null class name.
		assertEquals(Integer.valueOf(1), broken.getCode());
		assertNull(broken.getData());
	}
}
