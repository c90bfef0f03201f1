/*
 * Runs one of several blocking jobs on its own thread, chosen by the kind given to the
 * constructor, with p carrying the object that job reads from and writes back to. Most jobs call
 * the ServerClient singleton, copy the returned strings or lists into fields of an activity or
 * helper, and then post a numbered empty message to that object's handler so the UI thread can
 * react. In most of them a ServerMsgException leads to a different message number. The two
 * sell-out list jobs instead prepare a Looper on this thread, show dialogs from it, and loop until
 * quitWhenClosed ends the loop. The default job rebuilds a DishRepository's set-meal list from an
 * XML data file.
 */
package app.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import app.ui.DelayedCheckTask;
import app.ui.SetClickListener;

import app.checkout.AppConfig;
import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import server.ServerClient;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SelloutInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.CustormerInformationActivit;
import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.SetActivity;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取沽清菜品及其他
 *
 */
public final class BackgroundTask extends Thread {
	/**
	 * Selects the job run() performs; any value not matched by a case, including one outside the
	 * constants below, falls through to the default set-meal load.
	 */
	public final int kind;

	/**
	 * p must be of the type the chosen kind casts it to, for example a SetClickListener for
	 * INFORM_CAIPU or a CoverActivity for PRINT_SELLOUT_LIST, or run() throws ClassCastException.
	 */
	public BackgroundTask(int kind, Object p) {
		super();
		this.kind = kind;
		this.p = p;
	}

	@Override
	public final void run() {
		switch (kind) {

		case BackgroundTask.INFORM_CAIPU:
			final SetActivity p0 = ((SetClickListener) p).activity;
			// Looper.prepare lets this worker thread build and show AlertDialogs and Toasts; the
			// matching Looper.loop below keeps the thread alive to deliver their events until
			// quitWhenClosed quits it.
			Looper.prepare();
			DeskInfo dInfo = DataStore.getInstance().getCurrentDesk();
			AlertDialog errDialog0 = null;
			// 更新当前台位菜单已点菜品
			try {
				// Refreshes the current desk's detail from the server; on failure an error dialog
				// is shown, but the sell-out list is still built and shown beside it.
				ServerClient.getInstance().getDeskDetail(dInfo);
			} catch (ServerMsgException e1) {
				errDialog0 = new AlertDialog.Builder(p0).setTitle("提示")
						.setMessage(e1.getMessage())
						.setPositiveButton("确定", null).show();
				e1.printStackTrace();
			}
			p0.caipuList = ((DishRepository) p0.secondaryRepo).getSelloutList();
			// Drops entries whose dish id has no FoodInfo and toasts each one; i is decremented
			// after remove so that the element shifted into slot i is checked too. Example:
			// removing index 2 of 5 moves old index 3 to index 2, and i-- makes the next pass test
			// index 2 again.
			for (int i = 0; i < p0.caipuList.size(); i++) {
				if (((DishRepository) p0.secondaryRepo)
						.getFoodById(((SelloutInfo) p0.caipuList.get(i)).getDishInfoID()) == null) {
					Toast.makeText(p0,
							"沽清菜品ID:" + ((SelloutInfo) p0.caipuList.get(i)).getDishInfoID() + "不存在",
							Toast.LENGTH_SHORT).show();
					p0.caipuList.remove(i);
					i--;
				}
			}
			// Every entry left after the filter has a FoodInfo, so getName below is never reached
			// with a null.
			String[] cpList = new String[p0.caipuList.size()];
			for (int i = 0; i < p0.caipuList.size(); i++) {
				FoodInfo finfo = ((DishRepository) p0.secondaryRepo).getFoodById(((SelloutInfo) p0.caipuList
						.get(i)).getDishInfoID());
				cpList[i] = finfo.getName();
				// Adds four spaces for each character the name is short of 19, so the quantity
				// text lines up. A 3-character name gets 16 pads (64 spaces), and a name of 19 or
				// more characters gets none.
				for (int j = 0; j < (19 - finfo.getName().length()); j++) {
					cpList[i] = cpList[i] + "    ";
				}
				// A quantity of zero gets the fixed sold-out label; any other quantity is appended
				// as the remaining count.
				if (((SelloutInfo) p0.caipuList.get(i)).getSelloutQty() == 0) {
					cpList[i] = cpList[i] + "已沽清";
				} else {
					cpList[i] = cpList[i] + "剩余数量:"
							+ ((SelloutInfo) p0.caipuList.get(i)).getSelloutQty();
				}
			}
			// Copied into a final local so the anonymous dismiss listener can capture it.
			final AlertDialog errShown0 = errDialog0;
			// When the list dialog closes, the looper quits at once, or, if the error dialog is
			// still open, only when that one closes as well, so loop() returns only after both
			// dialogs are gone.
			new AlertDialog.Builder(p0).setTitle("沽清列表")
					.setItems(cpList, null).setPositiveButton("确定", null).show()
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface d) {
							quitWhenClosed(errShown0);
						}
					});
			// The progress dialog is closed only after the list dialog is already showing.
			p0.progressDialog.dismiss();
			// Blocks here, running this thread's message queue, until quitWhenClosed quits it;
			// only then does break run.
			Looper.loop();
			break;
		// Same flow as INFORM_CAIPU, but p is the CoverActivity itself, and the list comes from
		// its sessionConfig repository and is stored in deskList.
		case BackgroundTask.PRINT_SELLOUT_LIST:
			final CoverActivity p1 = (CoverActivity) p;
			Looper.prepare();
			DeskInfo dInfo1 = DataStore.getInstance().getCurrentDesk();
			AlertDialog errDialog1 = null;
			// 更新当前台位菜单已点菜品
			try {
				ServerClient.getInstance().getDeskDetail(dInfo1);
			} catch (ServerMsgException e1) {
				errDialog1 = new AlertDialog.Builder(p1).setTitle("提示")
						.setMessage(e1.getMessage())
						.setPositiveButton("确定", null).show();
				e1.printStackTrace();
			}
			p1.deskList = ((DishRepository) p1.sessionConfig).getSelloutList();
			for (int i = 0; i < p1.deskList.size(); i++) {
				if (((DishRepository) p1.sessionConfig).getFoodById(((SelloutInfo) p1.deskList.get(i))
						.getDishInfoID()) == null) {
					Toast.makeText(p1,
							"沽清菜品ID:" + ((SelloutInfo) p1.deskList.get(i)).getDishInfoID() + "不存在",
							Toast.LENGTH_SHORT).show();
					p1.deskList.remove(i);
					i--;
				}
			}
			String[] deskList = new String[p1.deskList.size()];
			for (int i = 0; i < p1.deskList.size(); i++) {
				FoodInfo finfo = ((DishRepository) p1.sessionConfig).getFoodById(((SelloutInfo) p1.deskList
						.get(i)).getDishInfoID());
				deskList[i] = finfo.getName();
				for (int j = 0; j < (19 - finfo.getName().length()); j++) {
					deskList[i] = deskList[i] + "    ";
				}
				if (((SelloutInfo) p1.deskList.get(i)).getSelloutQty() == 0) {
					deskList[i] = deskList[i] + "已沽清";
				} else {
					deskList[i] = deskList[i] + "剩余数量:"
							+ ((SelloutInfo) p1.deskList.get(i)).getSelloutQty();
				}
			}
			final AlertDialog errShown1 = errDialog1;
			new AlertDialog.Builder(p1).setTitle("沽清列表")
					.setItems(deskList, null).setPositiveButton("确定", null).show()
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface d) {
							quitWhenClosed(errShown1);
						}
					});
			p1.progressDialog.dismiss();
			Looper.loop();
			break;
		case BackgroundTask.HY_INIT:
			final CustormerInformationActivit p2 = (CustormerInformationActivit) p;
			super.run();
			// Fetches four option lists by category and posts message 1 only after all four
			// succeed; on ServerMsgException nothing is posted.
			try {
				p2.ageOptions = ServerClient.getInstance().getTreeRows("年龄段");
				p2.consumeCountOptions = ServerClient.getInstance()
						.getTreeRows("消费层次");
				p2.areaOptions = ServerClient.getInstance().getTreeRows("地域");
				p2.jobOptions = ServerClient.getInstance().getTreeRows("职业");

				p2.handler.sendEmptyMessage(1);
			} catch (ServerMsgException e) {
				e.printStackTrace();
			}
			break;
		case BackgroundTask.HY_OPEN:
			final HuiyuankaikaActivity p3 = (HuiyuankaikaActivity) p;
			super.run();
			try {

				// 当前单位
				DeskInfo dInfo2 = DataStore.getInstance().getCurrentDesk();

				String rawInfo[];
				// With no card types loaded, an empty string is sent as the card type; otherwise
				// the value at cardTypeSelectedIndex is sent, which must lie within
				// cardTypeValues.
				if (p3.cardTypeValues != null && p3.cardTypeValues.length > 0) {
					rawInfo = ServerClient.getInstance().cardOpen(
							p3.cardUid, p3.cardResult,
							p3.cardTypeValues[p3.cardTypeSelectedIndex],
							p3.usernameEdit.getText().toString().trim(),
							p3.telEdit.getText().toString().trim(),
							p3.gender,
							p3.identEdit.getText().toString().trim(),
							p3.pwdEdit.getText().toString().trim(),
							p3.birthdayEdittext.getText().toString().trim(),
							dInfo2.getDeskDetailInfo());

				} else {
					rawInfo = ServerClient.getInstance().cardOpen(
							p3.cardUid, p3.cardResult, "",
							p3.usernameEdit.getText().toString().trim(),
							p3.telEdit.getText().toString().trim(),
							p3.gender,
							p3.identEdit.getText().toString().trim(),
							p3.pwdEdit.getText().toString().trim(),
							p3.birthdayEdittext.getText().toString().trim(),
							dInfo2.getDeskDetailInfo());
				}

				// The reply must have at least two elements; both are stored before message 2 is
				// posted, so the handler sees the new values.
				p3.cardInfoA = rawInfo[0];
				p3.cardInfoB = rawInfo[1];
				// 向activity发送消息
				p3.activityListener.sendEmptyMessage(2);
			} catch (ServerMsgException e) {
				// 服务器告警信息
				p3.cardInfoC = e.getMessage();
				// 向activity发送消息
				p3.activityListener.sendEmptyMessage(1);
				e.printStackTrace();
			}
			break;
		case BackgroundTask.HY_WITHDRAW:
			final HuiyuanzhongxinActivity p4 = (HuiyuanzhongxinActivity) p;
			super.run();
			try {

				// 当前单位
				DeskInfo dInfo2 = DataStore.getInstance().getCurrentDesk();
				// Refunds the card against the current desk; reply[0] and reply[1] are stored
				// before message 2, and a server error's text goes to keyBuffer with message 1.
				String[] rawInfo2 = ServerClient.getInstance().cardRefund(
						dInfo2.getDeskDetailInfo(),
						p4.cardCode, p4.cardUid,
						p4.compId);

				p4.pendingCode = rawInfo2[0];
				p4.withdrawTemplate = rawInfo2[1];
				// 向activity发送消息
				p4.handler.sendEmptyMessage(2);
			} catch (ServerMsgException e) {
				// 向activity发送报错信息
				p4.keyBuffer = e.getMessage();
				p4.handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
			break;
		case BackgroundTask.HY_SETTLE:// 会员消费结算
			// Here p is a DispatchHandler whose target must be a HuiyuanzhongxinActivity; every
			// field read or written below goes through that cast.
			final DispatchHandler p6 = (DispatchHandler) p;
			super.run();
			try {
				// 当前单位
				DeskInfo dInfo2 = DataStore.getInstance().getCurrentDesk();
				String[] rawInfo2 = null;
				// The server is called only when memberCardBackend is 0; otherwise message 7 is sent
				// without a request.
				if (AppConfig.memberCardBackend == 0) {
					rawInfo2 = ServerClient.getInstance().cardSettle(
							((HuiyuanzhongxinActivity) p6.target).cardCode,
							((HuiyuanzhongxinActivity) p6.target).cardUid,
							((HuiyuanzhongxinActivity) p6.target).compId,
							((HuiyuanzhongxinActivity) p6.target).isCharge,
							dInfo2.getDeskDetailInfo(),
							((HuiyuanzhongxinActivity) p6.target).payMode);
					((HuiyuanzhongxinActivity) p6.target).pendingCode = rawInfo2[0];
					// The assignment stores rawInfo2[1] into withdrawTemplate and then tests it;
					// lastCardCode is copied from cardCode only when that value is not blank after
					// trimming.
					if (!(((HuiyuanzhongxinActivity) p6.target).withdrawTemplate = rawInfo2[1]).trim().equals(""))
						((HuiyuanzhongxinActivity) p6.target).lastCardCode = ((HuiyuanzhongxinActivity) p6.target).cardCode;
					// 向activity发送消息
					((HuiyuanzhongxinActivity) p6.target).handler.sendEmptyMessage(5);
				} else {
					// 向activity发送消息
					((HuiyuanzhongxinActivity) p6.target).handler.sendEmptyMessage(7);
				}
			} catch (ServerMsgException e) {
				((HuiyuanzhongxinActivity) p6.target).cardPending = false;
				// 向activity发送报错信息
				((HuiyuanzhongxinActivity) p6.target).keyBuffer = e.getMessage();
				((HuiyuanzhongxinActivity) p6.target).handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
			break;
		case BackgroundTask.REPORT_UPGRADE_STATUS:
			// Makes no server call: the upgrade fields are parsed from the XML string the
			// DeviceRegistrar already holds and copied onto it, and then message 1 is posted.
			DeviceRegistrar deviceRegistrar = (DeviceRegistrar) p;
			UpgradeXmlHandler xmlHandler = new UpgradeXmlHandler(
					deviceRegistrar.xml);
			deviceRegistrar.appVersion = xmlHandler.appVersion;
			deviceRegistrar.upgradeDesc = xmlHandler.upgradeDesc;
			deviceRegistrar.newApkUrl = xmlHandler.newApkUrl;
			deviceRegistrar.forceUpgrade = xmlHandler.forceUpgrade;
			deviceRegistrar.noticeUpgrade = xmlHandler.noticeUpgrade;
			deviceRegistrar.handler.sendEmptyMessage(1);
			break;
		case BackgroundTask.HYYE_RECHARGE:
			// p is a DelayedCheckTask that supplies the activity, desk, payment result and trace
			// number; on each path that posts a message, including the server-error path,
			// cancelTimers follows the post.
			final DelayedCheckTask task = (DelayedCheckTask) p;
			super.run();
			try {
				JieSuanActivity activity = task.activity;
				DeskInfo dInfo2 = task.desk;
				// A member-card recharge calls recharge only when memberCardBackend is 0 and
				// otherwise posts message 9; an ordinary bill goes to payBillSimple with the cash
				// share from the stored cut.
				if (activity.isHykRecharge) {
					if (AppConfig.memberCardBackend == 0) {
						String[] result = ServerClient.getInstance().recharge(
								activity.hykCardId,
								activity.hykCardUid,
								activity.hykCompId,
								dInfo2.getDeskDetailInfo(),
								dInfo2.getDeskDetailInfo().getPayScPrice(),
								(String) task.payResult.h, "dlb",
								task.traceNo);

						activity.resultCode = result[0];
						activity.resultMessage = result[1];
						activity.handler.sendEmptyMessage(2);
						activity.cancelTimers();
					} else {
						activity.handler.sendEmptyMessage(9);
						activity.cancelTimers();
					}
				} else {
					String[] result = ServerClient
							.getInstance()
							.payBillSimple(
									dInfo2.getDeskDetailInfo(),
									dInfo2.getDeskDetailInfo().getPayScPrice(),
									DataStore.getInstance().getCoCut().getCash(),
									(String) task.payResult.h, "dlb",
									task.traceNo, "");
					activity.resultCode = result[0];
					activity.resultMessage = result[1];
					activity.handler.sendEmptyMessage(2);
					activity.cancelTimers();
				}
			} catch (ServerMsgException e) {
				task.activity.message = e.getMessage();
				task.activity.handler.sendEmptyMessage(1);
				task.activity.cancelTimers();
				e.printStackTrace();
			}
			break;
		default:
			// p must be a DataLoader whose store is a DishRepository; setMeals is cleared first,
			// so a failed parse leaves it empty or holding only the meals added before the
			// failure.
			DishRepository ds = (DishRepository) ((DataLoader) p).store;
			ds.setMeals.clear();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				// Reads stBom.dat under AppConfig.dataDir as XML and walks every record element;
				// any parse or I/O error ends the whole load and is only logged.
				Document doc = builder.parse(new File(AppConfig.dataDir
						+ "stBom.dat"));
				Element node = doc.getDocumentElement();
				NodeList nodes = node.getElementsByTagName("record");
				
				for (int i = 0; i < nodes.getLength(); i++) {
					Node nodePiece = nodes.item(i);
					String f2 = DataLoader.getNodeAttr(nodePiece, "f2");
					// f2 lists the meal's dishes: a single token (no semicolon) gives a meal whose
					// dishes cannot be replaced, and several semicolon-separated tokens give one
					// whose dishes can.
					String[] tokens = f2.split(";");
					
					SetMealInfo meal = new SetMealInfo();
					ArrayList<DeskDishInfo> dishes = new ArrayList<DeskDishInfo>();
					
					if (tokens.length == 1) {
						meal.setmCanReplaceDish(false);

						// Without a comma the whole of f2 is the dish id; with one, only the text
						// before the first comma is used, so f2 "A12,2" looks up A12.
						if (!f2.contains(",")) {
							// 不能换菜品
							// 单个菜品的套餐，F3是数量
							FoodInfo finfo = ds.getFoodById(f2);
							// A record whose dish id is unknown is skipped entirely.
							if (finfo == null) {
								continue;
							}
							FoodInfo finfo2 = finfo;
							try {
								finfo2.setCanReplaceUnit(
										DataLoader.getNodeAttr(nodePiece, "f9"));
							} catch (Exception e2) {
							}
							DeskDishInfo ddi = new DeskDishInfo(finfo2);
							try {
								// Price comes from f7 and unit from f9; if f7 is missing or not a
								// number, both the price and the unit keep whatever the
								// DeskDishInfo constructor set.
								float fprice = Float.parseFloat(
										DataLoader.getNodeAttr(nodePiece, "f7"));
								ddi.setMtaocanPrice(fprice);
								ddi.setmPrice(fprice);
								ddi.setmUnit(DataLoader.getNodeAttr(nodePiece, "f9"));
							} catch (Exception e1) {
							}
							dishes.add(ddi);
						} else {
							// 不能换菜品
							// 多个菜品的套餐，F3是基数
							String tmpId = f2
									.substring(0, f2.indexOf(","));
							FoodInfo finfo = ds.getFoodById(tmpId);
							if (finfo == null) {
								continue;
							}
							FoodInfo finfo2 = finfo;
							try {
								finfo2.setCanReplaceUnit(
										DataLoader.getNodeAttr(nodePiece, "f9"));
							} catch (Exception e2) {
							}
							DeskDishInfo ddi = new DeskDishInfo(finfo2);
							try {
								float fprice = Float.parseFloat(
										DataLoader.getNodeAttr(nodePiece, "f7"));
								ddi.setMtaocanPrice(fprice);
								ddi.setmPrice(fprice);
								ddi.setmUnit(DataLoader.getNodeAttr(nodePiece, "f9"));
							} catch (Exception e1) {
							}
							dishes.add(ddi);
						}
					} else {
						meal.setmCanReplaceDish(true);
						for (int j = 0; j < tokens.length; j++) {
							// Each token is read as id,qty,unit,price,addAmount,flag. A bad qty or
							// a missing qty or unit skips just this dish through the outer catch,
							// while a bad price, add amount or flag only leaves that value unset.
							String[] parts = tokens[j].split(",");
							try {
								String tmpId = parts[0];
								FoodInfo finfo = ds.getFoodById(tmpId);
								if (finfo == null) {
									// Because this continue is inside the try, it skips only the
									// current token, not the whole record.
									continue;
								}
								FoodInfo finfo2 = finfo;
								finfo2.setCanReplaceDishQty(Float
										.parseFloat(parts[1]));
								finfo2.setCanReplaceUnit(parts[2]);

								DeskDishInfo ddi = new DeskDishInfo(finfo2);
								try {
									float fprice = Float
											.parseFloat(parts[3]);
									ddi.setMtaocanPrice(fprice);
									ddi.setmPrice(fprice);
									ddi.setmUnit(parts[2]);
								} catch (Exception e1) {
								}
								try {
									float f = Float.parseFloat(parts[4]);
									ddi.setmAddAmt(f);
								} catch (Exception e2) {
								}
								try {
									// Flag "1" preselects the dish with its qty as the count, and
									// any other flag sets the count to 0. Example:
									// "B7,2,bowl,12.5,0,1" gives price 12.5 and count 2, and a
									// missing flag leaves the count as constructed.
									if (parts[5].equals("1")) {
										ddi.setmCount(Float
												.parseFloat(parts[1]));
									} else {
										ddi.setmCount(0);
									}
								} catch (Exception e3) {
								}
								dishes.add(ddi);
							} catch (Exception e0) {
							}
						}
					}
					// A meal in which no dish could be resolved is not added.
					if (dishes.size() == 0) {
						continue;
					}
					try {
						// A non-integer f5 leaves this count unset, and the meal is still added.
						meal.setKexuanCount(
								Integer.parseInt(DataLoader.getNodeAttr(nodePiece, "f5")));
					} catch (Exception e0) {
					}
					meal.setmId(DataLoader.getNodeAttr(nodePiece, "f1"));
					meal.setmSelectDishList(dishes);
					// Unlike f5, a non-numeric f3 is not caught here; it ends the whole load
					// through the outer catch, keeping only the meals already added.
					meal.setMqty(Float.parseFloat(DataLoader.getNodeAttr(nodePiece, "f3")));
					ds.setMeals.add(meal);
				}
			} catch (Exception e0) {
				Log.e("client", e0.toString());
			}
			break;
		}
	}

	/**
	 * Quits the calling thread's looper at once if other is null or not showing; otherwise it
	 * replaces other's dismiss listener so the quit happens when other closes. It relies on
	 * myLooper being the task thread's looper, which holds because both dialogs were shown from
	 * that thread.
	 */
	private static void quitWhenClosed(AlertDialog other) {
		if (other != null && other.isShowing()) {
			other.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					Looper.myLooper().quit();
				}
			});
		} else {
			Looper.myLooper().quit();
		}
	}

	/**
	 * Values for kind; any value without a case runs the default set-meal load.
	 */
	public static final int REPORT_UPGRADE_STATUS = 0;
	// 显示沽清列表
	public static final int PRINT_SELLOUT_LIST = 1;
	public static final int HY_INIT = 2;
	public static final int HY_OPEN = 3;
	public static final int HY_WITHDRAW = 4;
	public static final int HY_SETTLE = 5;
	public static final int HYYE_RECHARGE = 6;
	public static final int INFORM_CAIPU = 7;

	/**
	 * The job's input and output object; its required type depends on kind.
	 */
	public final Object p;
}
