package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.datastore.DataStore;
import app.datastore.DeskData;
import app.datastore.DishRepository;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ServerClient against the back-end stand-in, which starts with its shipped data set for each test. */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    private FbsmartServer server;
    private ServerClient client;

    @Before
    public void setUp() throws Exception {
        server = FbsmartServer.start(0, 0);
        client = ServerClient.getInstance();
        client.init("pos1", "127.0.0.1:" + server.getPort(), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every desk gets 4 seats and its id as its code, and is put into desksByCode under that id;
     * the state test relies on syncDeskState updating these same objects.
     */
    private static DeskInfo desk(String id, String name, String room) {
        DeskInfo desk = new DeskInfo(id, name, room, 4, id);
        DeskData desks = DataStore.getInstance().getDeskData();
        desks.desksByCode.put(id, desk);
        return desk;
    }

    @Test
    public void loginChecksWaiterAndPassword() {
        assertTrue(client.login("001", "123"));
        assertFalse(client.login("001", "999"));
        // Both a wrong password and an unknown waiter fail.
        assertFalse(client.login("777", "123"));
    }

    @Test
    public void getFoodsReturnsTheMenu() {
        FoodInfo[] foods = client.getFoods("");
        assertEquals(6, foods.length);
        assertEquals("1001", foods[0].getId());
        assertEquals("宫保鸡丁", foods[0].getName());
        assertEquals(38f, foods[0].getPrice(), 0.001f);
    }

    @Test
    public void openDeskShowsInTheDeskStates() {
        DeskInfo a01 = desk("A01", "大厅1", "01");
        DeskInfo a02 = desk("A02", "大厅2", "01");
        DeskInfo b01 = desk("B01", "牡丹厅", "02");
        // The guest count is set on the desk before it is opened.
        a01.deskDetailInfo.setmClientNum(3);
        client.openDesk(a01, "靠窗", "");
        client.syncDeskState();
        // After the sync, the opened A01 reads state "6" with a consume id, the untouched A02
        // reads "1", and the booked B01 reads "4" with its booking name.
        assertEquals("6", a01.deskDetailInfo.getmDeskState());
        assertFalse(a01.deskDetailInfo.getmConsumeId().isEmpty());
        assertEquals("1", a02.deskDetailInfo.getmDeskState());
        assertEquals("4", b01.deskDetailInfo.getmDeskState());
        assertEquals("赵六", b01.deskDetailInfo.getmResName());
    }

    @Test
    public void deskDetailListsTheDishesOfTheOpenedReservation() {
        DishRepository menu = (DishRepository) DataStore.getInstance().getDishRepository();
        for (FoodInfo food : client.getFoods("")) menu.addDish("", food);
        DeskInfo b01 = desk("B01", "牡丹厅", "02");
        // Opens B01's reservation for 8 guests under waiter 001; a non-empty result is the success
        // check.
        assertFalse(client.yudOpen2(b01, "8", "001", "").isEmpty());

        DeskDetailInfo detail = client.getDeskDetail(b01);
        assertNotNull(detail);
        assertEquals(8, detail.getmClientNum());
        assertEquals("7", detail.getmDeskState());
        // The reservation carries two dishes; the first is 1003, one portion at 48.
        assertEquals(2, detail.getmDeskDishInfos().size());
        DeskDishInfo dish = detail.getmDeskDishInfos().get(0);
        assertEquals("1003", dish.getmDishInfoId());
        assertEquals(1f, dish.getmCount(), 0.001f);
        assertEquals(48f, dish.getmPrice(), 0.001f);
    }

    @Test
    public void backEndErrorsAndLostConnectionsBecomeServerMsgException() {
        try {
            client.openDesk(new DeskInfo("ZZ", "无", "01", 4, "ZZ"), "", "");
            fail();
        } catch (RuntimeException e) {
            // Caught as RuntimeException and then checked, so ServerMsgException is unchecked and
            // needs no throws clause.
            assertTrue(e instanceof ServerMsgException);
            assertEquals("没有该台位: ZZ", e.getMessage());
        }
        server.stop();
        try {
            client.getDeskDetail(desk("A01", "大厅1", "01"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e instanceof ServerMsgException);
            assertEquals("网络连接失败，请检查后重试.", e.getMessage());
        }
    }
}
