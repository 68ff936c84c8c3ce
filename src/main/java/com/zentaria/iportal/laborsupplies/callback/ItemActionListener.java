package com.zentaria.iportal.laborsupplies.callback;

/**
 * 列表操作
 */
public interface ItemActionListener {

    /**
     * Takes no arguments, so the implementer alone decides what is retried.
     */
    void onRetry();
    
    /**
     * 选择item
     *
     * @param position 第几条
     */
    void onSelect(int position);

    /**
     * 改变item内部状态
     *
     * @param position 第几条
     * @param action   操作类型
     */
    void onChange(int position, int action);

    /**
     * 请求结果回调
     *
     * @param isSuccess 请求结果成功还是失败
     * @param action    请求动作
     * @param delCount  删除数量
     * @param price     价格
     */
    void onResult(boolean isSuccess, int action, int delCount, String price);

    /**
     * Offsets come as two separate ints; this interface fixes no unit or sign for them.
     */
    void onMove(int horizontalOffset, int verticalOffset);

    void onSwap(int horizontalOffset, int verticalOffset);

}
