/*
 * Exposes a generic REST create, read, update and delete API under "/default" paths for one entity
 * type P. Each handler hands its input straight to an injected MyBatis-Plus IService and wraps the
 * outcome with the success, page or genResult helpers. The service is the only shared state. The
 * paging handler is the one place where the order of calls matters.
 */
package top.syrilia.io.treasure.mybatisplus.web.mybatisplus;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

import top.syrilia.io.treasure.mybatisplus.model.entity.BaseEntity;
import top.syrilia.io.treasure.mybatisplus.util.MyPageHelper;
import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseCrudController;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

public abstract class AbstractBaseControllerMybatisPlusImpl<P extends BaseEntity>
    implements BaseCrudController<P>, BaseViewController {

    /**
     * Spring resolves this bean by its generic type, so each concrete subclass needs a matching
     * IService for its own P.
     */
    @Autowired
    private IService<P> iService;

    @GetMapping("/default/{id}")
    public ResultVO find(@PathVariable Serializable id) {
        return success(iService.getById(id));
    }

    @Override
    @GetMapping("/default/page")
    public ResultVO<PageVO<P>> findPage(@ModelAttribute P p) {

        // Called directly before the list query, which is the call it is placed to affect; the
        // count query comes after it.
        MyPageHelper.startPage();
        // Wrapping the entity makes MyBatis-Plus use its non-null fields as equality conditions,
        // so an empty form lists every row.
        List<P> ps = iService.list(new QueryWrapper<>(p));
        // A separate query with the same conditions gives the total across all pages, not just
        // this page's size.
        long count = iService.count(new QueryWrapper<>(p));

        return page(ps, count);
    }

    @GetMapping("/default/batch/{ids}")
    public ResultVO<List<P>> find(@PathVariable List<Serializable> ids) {
        return success(iService.listByIds(ids));
    }

    @GetMapping("/default/count")
    public ResultVO<Long> count() {
        return success(iService.count());
    }

    @GetMapping("/default/exists/{id}")
    public ResultVO<Boolean> exists(@PathVariable Serializable id) {
        // A missing row comes back as null, which isNotEmpty reports as false.
        return success(ObjectUtil.isNotEmpty(iService.getById(id)));
    }

    @Override
    @PutMapping("/default")
    public ResultVO<Boolean> modify(@RequestBody P p) {
        return genResult(iService.updateById(p));
    }

    @Override
    @PostMapping("/default")
    public ResultVO create(@RequestBody P p) {
        return genResult(iService.save(p));
    }

    @PostMapping("/default/batch")
    public ResultVO<Boolean> create(@RequestBody List<P> ps) {
        return genResult(iService.saveBatch(ps));
    }

    @DeleteMapping("/default/{id}")
    public ResultVO<Boolean> remove(@PathVariable Serializable id) {
        return genResult(iService.removeById(id));
    }

    @DeleteMapping("/default/batch/{ids}")
    public ResultVO<Boolean> remove(@PathVariable List<Serializable> ids) {
        return genResult(iService.removeByIds(ids));
    }

    @Override
    @PostMapping("/default/sa-mos")
    public ResultVO<Boolean> saveOrUpdate(P p){
        // MyBatis-Plus updates the row when p carries an id that exists and inserts it otherwise.
        return genResult(iService.saveOrUpdate(p));
    }
}
