/*
 * Answers GET on the root path with the internationalized success body from the BaseViewController
 * default method.
 */
package top.syrilia.io.treasure.webplus.web.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

@RestController
@RequestMapping("/")
@Validated
public class IndexController implements BaseViewController {
    private static final Logger log = LoggerFactory.getLogger(IndexController.class);

    @GetMapping
    public ResultVO<String> index() {
        return this.internationalSuccess();
    }

}
