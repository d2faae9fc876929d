/*
 * Carries one mail request: the recipient, subject and content, each checked by validation
 * constraints, plus optional uploaded attachments. getAttachmentFiles turns the uploads into
 * temporary files on disk for the sender, and the caller must delete them.
 */
package top.syrilia.io.treasure.email.model.dto;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.web.multipart.MultipartFile;

import top.syrilia.io.treasure.base.util.func.LaExUtils;

import static top.syrilia.io.treasure.email.constant.EmailConstant.TEM_P;

/**
 * 邮件DTO
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmailDTO implements Serializable {

    /**
     * 邮箱账号
     */
    @NotBlank(message = "邮箱账号不能为空")
    @Email(message = "错误的邮箱账号")
    private String emailAccount;

    /**
     * 邮件主题
     */
    @NotBlank(message = "邮件主题不能为空")
    private String subject;


    /**
     * 邮件内容
     */
    @NotBlank(message = "邮件内容不能为空")
    private String content;

    /**
     * 邮件附件
     */
    private List<MultipartFile> attachments;


    public File[] getAttachmentFiles() {
        // Without uploads this returns an empty array, so callers can iterate and clean up without
        // a null check.
        if (attachments == null) {
            return new File[0];
        }
        // Each call writes a new temp file per upload, with the original name as suffix. For
        // example, "a.pdf" becomes temp_<random>__a.pdf. wrap adapts the IOException-throwing
        // lambda for map.
        return attachments.stream().map(LaExUtils.wrap((MultipartFile multipartFile) -> {
            File convFile = File.createTempFile(TEM_P, "_" + multipartFile.getOriginalFilename());
            multipartFile.transferTo(convFile);
            return convFile;
        })).toArray(File[]::new);
    }

    private static final long serialVersionUID = -8450270854479371751L;
}
