package app.checkout;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;

import app.order.ResultCallback;
import app.ui.DeskOpenStep;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Merges a fresh desk detail with the current one, then emits the result once.
 */
public final class DeskDetailCallback implements ResultCallback {

    public final DeskOpenStep parent;
    public final ObservableEmitter emitter;

    /**
     * Constructs a DeskDetailCallback with the specified parameters.
     * 
     * @param openStep The DeskOpenStep instance that initiated the request.
     * @param observableEmitter The emitter used to emit the result.
     */
    public DeskDetailCallback(DeskOpenStep openStep, ObservableEmitter observableEmitter) {
        this.parent = openStep;
        this.emitter = observableEmitter;
    }

    @Override
    public final void onSuccess2(Object result) {
        DeskDetailInfo deskDetailInfo = (DeskDetailInfo) result;
        
        // Add existing ordered dishes (Status 101) to the new order
        List<DeskDishInfo> existingDishes = parent.deskInfo.deskDetailInfo.getmDeskDishInfos();
        // Only dishes in state 101 are carried over, appended after the new detail's own dishes.
        // The new list must accept additions.
        for (DeskDishInfo dish : existingDishes) {
            if (dish.getmState() == 101) {
                deskDetailInfo.getmDeskDishInfos().add(dish);
            }
        }
        
        // Transfer metadata from the parent desk detail to the new one
        DeskDetailInfo parentInfo = parent.deskInfo.getDeskDetailInfo();
        deskDetailInfo.setPrint(parentInfo.getPrint());
        deskDetailInfo.setInfo(parentInfo.getInfo());
        deskDetailInfo.setPre_time(parentInfo.getPre_time());
        deskDetailInfo.setPre_addr(parentInfo.getPre_addr());
        deskDetailInfo.setmCustomer(parentInfo.getmCustomer());
        deskDetailInfo.setChildNum(parentInfo.getChildNum());
        deskDetailInfo.setFreeChild(parentInfo.getFreeChild());
        
        deskDetailInfo.getInfo();
        
        // The new detail replaces the parent's only after every field is copied. Then exactly one
        // value and a completion are emitted.
        this.parent.deskInfo.setDeskDetailInfo(deskDetailInfo);
        
        Emitter emitter = this.emitter;
        emitter.onNext(deskDetailInfo);
        emitter.onComplete();
    }

    @Override
    public final void onFailure2(Object errorMsg) {
        // The message must be a String. It is wrapped in a plain Throwable for onError.
        String message = (String) errorMsg;
        Throwable throwable = new Throwable(message);
        this.emitter.onError(throwable);
    }
}
