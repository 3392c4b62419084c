/*
 * Runs one round trip through the mail log mapper on the database set up by wkb-email-service.xml:
 * insert, read back, each update form, selective insert, then delete. Each test instance builds
 * its own Spring context to get the mapper. The two rows it makes are removed only by the final
 * deletes.
 */
package com.ixrono.email.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixrono.email.bean.CommonMailSendLog;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CommonMailSendLogMapperTest {
	private final CommonMailSendLogMapper mapper = (CommonMailSendLogMapper)
			new ClassPathXmlApplicationContext("wkb-email-service.xml").getBean("commonMailSendLogMapper");

	@Test
	public void everyOperationDoesWhatItsNameSays() {
		CommonMailSendLog record = new CommonMailSendLog();
		record.setSender("s@mail.example");
		record.setReceiver("r@mail.example");
		record.setResult((byte) 1);
		record.setTimes((byte) 2);
		record.setFile("/tmp/a.txt");
		record.setTemplate("test1.ftl");
		record.setBody("正文");
		record.setDescription("sendMail");
		// After insert, record.getId() must hold the generated key, which every later step reads.
		assertEquals(1, mapper.insert(record));
		CommonMailSendLog stored = mapper.selectByPrimaryKey(record.getId());
		assertEquals("r@mail.example", stored.getReceiver());
		assertEquals(Byte.valueOf((byte) 2), stored.getTimes());
		assertEquals("正文", stored.getBody());

		CommonMailSendLog change = new CommonMailSendLog();
		change.setId(record.getId());
		change.setDescription("changed");
		mapper.updateByPrimaryKeySelective(change);
		stored = mapper.selectByPrimaryKey(record.getId());
		assertEquals("changed", stored.getDescription());
		// The selective update writes only non-null fields, so the sender from the insert is still
		// there.
		assertEquals("s@mail.example", stored.getSender());

		stored.setSender("t@mail.example");
		stored.setBody("新正文");
		mapper.updateByPrimaryKey(stored);
		assertEquals("t@mail.example", mapper.selectByPrimaryKey(record.getId()).getSender());
		// updateByPrimaryKey stores the new sender but leaves body as inserted; only
		// updateByPrimaryKeyWithBLOBs below writes the new body.
		assertEquals("正文", mapper.selectByPrimaryKey(record.getId()).getBody());
		mapper.updateByPrimaryKeyWithBLOBs(stored);
		assertEquals("新正文", mapper.selectByPrimaryKey(record.getId()).getBody());

		CommonMailSendLog partial = new CommonMailSendLog();
		partial.setSender("p@mail.example");
		mapper.insertSelective(partial);
		assertEquals("p@mail.example", mapper.selectByPrimaryKey(partial.getId()).getSender());
		// Fields left null before insertSelective stay null in the stored row.
		assertNull(mapper.selectByPrimaryKey(partial.getId()).getReceiver());

		assertEquals(1, mapper.deleteByPrimaryKey(record.getId()));
		assertEquals(1, mapper.deleteByPrimaryKey(partial.getId()));
		assertNull(mapper.selectByPrimaryKey(record.getId()));
	}
}
