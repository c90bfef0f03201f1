package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import fbsmart.FbsmartServer;
import server.ServerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** Order screen and its other-functions grid: J30, J31, J33-J42, J44, J44b. */
@RunWith(RobolectricTestRunner.class)
public class OrderedDishesActivityTest {

    private FbsmartServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void explore() throws Exception {
        android.content.Intent home = AppHarness.login("001", "123");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, home).setup().get();
        AppHarness.runUntil(() -> DataStore.getInstance().getDeskData().getDeskById("A01") != null);
        ServerClient client = ServerClient.getInstance();
        client.syncDeskState();
        DeskInfo desk = DataStore.getInstance().getDeskData().getDeskById("A01");
        System.out.println("desk " + desk);
        desk.getDeskDetailInfo().setmClientNum(4);
        client.openDesk(desk, "", "");
        desk.setDeskDetailInfo(client.getDeskDetail(desk));
        System.out.println("state " + desk.getDeskDetailInfo().getmDeskState() + " consume " + desk.getDeskDetailInfo().getmConsumeId());
        DataStore.getInstance().setCurrentDesk(desk);
        FoodInfo food = ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001");
        System.out.println("food " + food);
        desk.getDeskDetailInfo().getmDeskDishInfos().add(new DeskDishInfo(food));
        OrderedDishesActivity act = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        System.out.println(AppHarness.screenText(act.getWindow().getDecorView()));
        act.findViewById(R.id.btn_send).performClick();
        AppHarness.runUntil(() -> false);
        System.out.println(AppHarness.screenText(act.getWindow().getDecorView()));
        System.out.println("server " + client.getDeskDetail(desk).getmDeskDishInfos().size());
        act.findViewById(R.id.btn_otherfunction).performClick();
        AppHarness.runUntil(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(d + " " + AppHarness.screenText(d.getWindow().getDecorView()));
    }
}
