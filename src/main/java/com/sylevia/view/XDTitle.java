/*
 * Title bar widget that inflates title_layout into itself and exposes its left image, title text,
 * title image and right controls. Each constructor chains to the three-argument one, which calls
 * initView to find the child views the setters use. setBackButton gives the left image a back icon
 * and a click that sends a back key press to the hosting Activity.
 */
package com.sylevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.zlgc.R;

/**
 * 自定义标题控件
 */
public class XDTitle extends FrameLayout {

    /**
     * Kept for BackKeyClickListener, which casts it to Activity.
     */
    Context context;
    //标题对象
    private View root;
    //左视图
    private ImageView leftView;
    //右操作按钮
    private Button rightButton;
    //标题文本
    private TextView titleView;

    private ImageView titleImage;
    private ImageView rightImageView;

    public XDTitle(final Context context) {
        this(context, null);

    }

    public XDTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XDTitle(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    /**
     * 初始化标题
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root layout attributes are not applied;
        // addView then gives it the frame's default params.
        root = LayoutInflater.from(context).inflate(R.layout.title_layout, null);

        leftView = (ImageView) root.findViewById(R.id.left_liv);
        rightButton = (Button) root.findViewById(R.id.right_btn);
        titleView = (TextView) root.findViewById(R.id.title_tv);
        titleImage=(ImageView)root.findViewById(R.id.title_iv);
        rightImageView=(ImageView)root.findViewById(R.id.right_iv);

        leftView.setFocusable(false);

        addView(root);
    }

    /**
     * 绑定返回键事件
     */
    private void bindBackClick() {
        leftView.setOnClickListener(new BackKeyClickListener(this));
    }


    public void setBackButton(){
        leftView.setImageResource(R.mipmap.back);
        bindBackClick();
    }



    public ImageView getLeftView() {
        return leftView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Returns the right Button typed as TextView, which Button extends.
     */
    public TextView getRightView() {
        return rightButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置标题属性
     */
    public void setImageVisible(boolean visible) {
        // Shows either the title image or the text, never both: true shows the image.
        titleImage.setVisibility(visible ? VISIBLE : GONE);
        titleView.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * 设置标题属性
     */
    public void setText(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置标题属性
     */
    public void setText(CharSequence text) {
        titleView.setText(text);
    }


    public void setTextVisible(boolean b) {

        // Opposite sense to setImageVisible: true shows the text and hides the image.
        titleView.setVisibility(b ? VISIBLE : GONE);
        titleImage.setVisibility(b ? GONE : VISIBLE);
    }
}
